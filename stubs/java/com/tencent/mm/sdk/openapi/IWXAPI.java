// Stand-in for WeChat open SDK's IWXAPI: 应用只声明了这个类型的字段
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
