/*
 * Builds one JSON record for an ad material, containing the current date and time, the device
 * IMEI, the package name and the given ad fields, and posts it to MATERIAL_POINT_URL. Any
 * exception while building or sending is printed and passed to Report.reportError, so it never
 * reaches the caller.
 */
package com.baidu.pushcore;

import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.um.Report;
import com.jy.utils.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class MaterialStatReporter {

    public static void uploadMaterialStat(String ad_source,
                                          String ad_type,
                                          String appid,
                                          String ad_id,
                                          String plan_id,
                                          String materials_url,
                                          String button_content,
                                          String ad_title,
                                          String ad_detail,
                                          String click_url,
                                          String member_id) {
        try {
            JSONObject json = new JSONObject();
            Date d = new Date();
            // Both strings come from the same Date, so log_day and full_time always agree. log_day
            // holds yyyy-MM-dd and full_time adds HH:mm:ss, both in the default time zone because
            // no zone is set.
            json.put("log_day",new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d));
            json.put("full_time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d));
            //手机信息
            json.put("imei",PhoneUtils.getIMEI());
            json.put("package", Tools.getPkgName());
            //广告信息
            json.put("ad_source", ad_source);
            json.put("ad_type", ad_type);
            json.put("appid", appid);
            json.put("ad_id", ad_id);
            json.put("plan_id", plan_id);
            json.put("materials_url", materials_url);
            json.put("button_content", button_content);
            json.put("ad_title", ad_title);
            json.put("ad_detail", ad_detail);
            json.put("click_url", click_url);
            // JSONObject.put with a null value removes the key, so null arguments are left out of
            // the record rather than sent as null.
            json.put("member_id", member_id);

            String jsonStr = json.toString();
            System.out.println("物料统计："+jsonStr);
            HTTP.postJson(AdStatUrls.MATERIAL_POINT_URL,jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
            Report.reportError(e);
        }

    }

}
