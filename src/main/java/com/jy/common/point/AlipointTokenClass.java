package com.jy.common.point;

/** Reply of CommonApi.AliyunPoint: the log service's access token; no caller reads its fields. */
public class AlipointTokenClass {
}
