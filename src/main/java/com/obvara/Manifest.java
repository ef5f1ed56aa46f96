/*
 * Holds one custom permission name as a string constant.
 */
package com.obvara;

public final class Manifest {
    public static final class permission {
        public static final String obvara = "getui.permission.GetuiService.com.obvara";
    }
}
