/*
 * Response holder with a list of start_page strings and nested ad settings; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.fennolio.weather.resp;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdSettDataResp {

    public List<String> start_page;
    public AdSettDataBean ad_data;

    public static class AdSettDataBean {
        public String radio_apid;
        public String radio_token;
        public String ttk;
        public long page_stay_millisecond;
        public long slide_stay_millisecond;
    }
}
