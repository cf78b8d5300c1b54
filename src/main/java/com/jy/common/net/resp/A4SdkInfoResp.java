package com.jy.common.net.resp;

/** Reply data of CommonApi.isInitSDK: the A4 SDK switches and ids that AdStatusManager stores. */
public class A4SdkInfoResp {
    public int isInit;
    public int is_focus;
    public String s_app_id;
    public String s_pop_id;
    public String s_api_id;
    public int local_is_show;
    public int local_is_click;
    public int local_is_focus;
    public int local_pop_balance;
}
