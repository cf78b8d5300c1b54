package com.jy.common.net.resp;

/** The user-type reply (/vv/uu): today's type, privacy review type, real-name type and prompts. */
public class UuResp {
    private int type;
    private int pri_type;
    private int real_type;
    private int day_alert_num;
    private int xx_is_switch;
    private PriList priList;
    private AlertDetail alertDetail;

    public int getType() {
        return type;
    }

    public int getPri_type() {
        return pri_type;
    }

    public int getReal_type() {
        return real_type;
    }

    public int getDay_alert_num() {
        return day_alert_num;
    }

    public int getXx_is_switch() {
        return xx_is_switch;
    }

    public PriList getPriList() {
        return priList;
    }

    public AlertDetail getAlertDetail() {
        return alertDetail;
    }

    /** Which device ids the app may read (1 = may). */
    public static class PriList {
        private int anid;
        private int mac;
        private int oaid;

        public int getAnid() {
            return anid;
        }

        public int getMac() {
            return mac;
        }

        public int getOaid() {
            return oaid;
        }
    }
}
