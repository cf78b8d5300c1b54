package com.jy.common.net.resp;

/** The cooling-time and screen configuration replies (/vv getCoolingTime, getXScreenConfig). */
public class CollTimeResp {
    public int coolingTime;
    public Integer hot_start_time;
    public int is_hot_start;
    public Integer is_real;
    public int cpm_url_glv;
    public int cpm_2day_url_glv;
    public int online_time_second;
    public long curTime;
    public String js_ad_url;
    public Integer cache_event_second;
    public int tab_switch;
    public String welfare_bonus;
    public int video_show_toast;
    public int dialog_delay_time;
    public int gdt_download_dialog_type;
    public int dialog_open_level;
    public int h5_switch;
    public boolean onlyTimer;
    public int videoPlan;
    public Integer tdInte;
    public OrchardConfig orchard_config;
    public BuryData bury_data;
    public ChapingResp chapingResp;
    public Live live;
    public LuckyData lucky_data;
    public CaptchaConfig captcha_config;
    public SanHuData shanhu_data;

    public boolean is_hot_start() {
        return is_hot_start == 1;
    }

    public Integer is_real() {
        return is_real;
    }

    public static class OrchardConfig {
        public int cross_ad_second;
        public int bubble_double_chance;
        public int cross_video_task;
    }

    /** Which ad events are reported (1 = report). */
    public static class BuryData {
        public int request;
        public int request_success;
        public int request_failed;
        public int skip;
        public int click;
        public int complete;
        public int login;
        public int install;
        public int show;
        public int start;
        public int close;
    }

    public static class ChapingResp {
        public int chance;
        public int delay_ms;
        public int s_chance;
    }

    public static class Live {
        public int active_type;
        public int notice_interval;
        public int notice_dialog_interval;
    }

    public static class LuckyData {
        public String superIds;
        public String ids;
        public int min;
        public int max;
        public Object ids_bonus_text;
    }

    public static class CaptchaConfig {
        public int block_captcha;
        public int captcha_num;
        public int is_captcha;
        public int red_captcha;
        public int turntable_captcha;
        public String custom_sec;
    }
}
