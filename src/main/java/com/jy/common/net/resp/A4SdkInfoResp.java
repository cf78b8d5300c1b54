package com.jy.common.net.resp;

/** Reply data of the matching CommonApi call; no caller reads its fields. */
public class A4SdkInfoResp {
}
