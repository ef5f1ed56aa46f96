package com.obvara;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
