/*
 * Holds one ad slot's settings and picks ids for it at random from a regular list of platform ids,
 * a separate full-screen list, and two public lists of MtgInfo pairs. Full-screen ids are pruned
 * against per-day show limits before use. filterQpIds reads the limit from
 * AdUtils.getShowNumArray() and the day's counts from SpManager, then removes capped ids from
 * qpAdId itself, so both getQpAdId and getQpRandomAdId can shrink the stored list. The random
 * pickers return null for a null or empty list, and on any exception they print it and return
 * null.
 */
package com.raltelin.ad.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.raltelin.ad.AdUtils;
import com.jy.utils.cache.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AdEntity {
    //广告位名字
    private String name;
    private int gailv;
    /**
     * Defaults to -1 rather than 0 when never set.
     */
    private int time = -1;
    //广告平台id
    private List<String> adId;

    //全屏广告平台id
    private List<String> qpAdId;
    //全屏的概率
    private int qp_gailv;
    //普通和全屏
    public List<MtgInfo> mtg;
    /**
     * Full-screen counterpart of mtg, drawn by getRandomMtgQp. Both lists are public fields with
     * no setters, so they are assigned directly.
     */
    public List<MtgInfo> mtg_qp;

    private int status;

    private int dev;

    public String getName() {
        return name;
    }

    public int getGailv() {
        return gailv;
    }

    public int getTime() {
        return time;
    }

    public List<String> getAdId() {
        return adId;
    }

    /**
     * 通过 显示次数上限来过滤全屏广告
     */
    private void filterQpIds(){
        // Aliases the field, so it.remove() below deletes from qpAdId itself and the removal lasts
        // for the life of this object.
        List<String> qpids = qpAdId;
        if (qpids == null || qpids.size() <= 0) {
            return;
        }
        // Show counts are stored per slot and id under this prefix plus the id, e.g. slot "home"
        // and id "a1" give the key show_ad_num_home_a1.
        String keyPrefix = "show_ad_num_" + name+"_";
        int num = -1;
        JSONArray showOtherNum = AdUtils.getShowNumArray();
        if (showOtherNum != null && showOtherNum.length() > 0) {
            for (int i = 0; i < showOtherNum.length(); i++) {
                JSONObject js = showOtherNum.optJSONObject(i);
                // Only the first entry matching this slot's name with type "shipin" sets the
                // limit; if none matches, num stays -1 and nothing is filtered.
                if (js.optString("name").equals(name)&&js.optString("type").equals("shipin")) {
                    num = js.optInt("num");
                    break;
                }
            }
        }
        // A limit of 0 or below disables filtering as well.
        if (num>0) {
            String time = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            Iterator<String> it = qpids.iterator();
            while (it.hasNext()){
                String s = it.next();
                // The stored value has the form day-count, with the day in yyyyMMdd. A missing or
                // empty value means no shows were recorded, and the id is kept.
                String showNum = SpManager.getString(keyPrefix+s,null);
                if (TextUtils.isEmpty(showNum)) {
                    continue;
                }
                String date = showNum.split("-")[0];
                // Counts from an earlier day are ignored. E.g. with num 3, today's day followed by
                // -3 removes the id, while -2 keeps it.
                if (date.equals(time)&&Integer.parseInt(showNum.split("-")[1])>=num) {
                    it.remove();
                }
            }
        }
    }

    public List<String> getQpAdId() {
        // Filtering runs on every call, so the returned list reflects the stored counts at the
        // moment of the call.
        filterQpIds();
        return qpAdId;
    }

    public int getStatus() {
        return status;
    }

    public int getQp_gailv() {
        return qp_gailv;
    }

    public int getDev() {
        return dev;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGailv(int gailv) {
        this.gailv = gailv;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setAdId(List<String> adId) {
        this.adId = adId;
    }

    public void setQpAdId(List<String> qpAdId) {
        this.qpAdId = qpAdId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setQp_gailv(int qp_gailv) {
        this.qp_gailv = qp_gailv;
    }

    public void setDev(int dev) {
        this.dev = dev;
    }

    //随机获取一个广告id
    public String getRandomAdId() {
        try {
            if (adId != null && adId.size() > 0) {
                if (adId.size()==1) {
                    return adId.get(0);
                }
                // Draws 0-99 and reduces it modulo the size, e.g. a draw of 47 over three ids
                // gives 47 % 3 = 2, the third id.
                int i = new Random().nextInt(100);
                int pos = i % adId.size();
                return adId.get(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*获取全屏广告id*/
    public String getQpRandomAdId() {
        try {
            if (qpAdId != null && qpAdId.size() > 0) {
                // The size check runs before filtering, so if filtering removes every id,
                // nextInt(0) throws IllegalArgumentException and the catch returns null.
                filterQpIds();
                if (qpAdId.size()==1) {
                    return qpAdId.get(0);
                }
                // Unlike getRandomAdId, this draws directly in 0..size-1.
                int i = new Random().nextInt(qpAdId.size());
                return qpAdId.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MtgInfo getRandomMtg() {
        try {
            if (mtg != null && mtg.size() > 0) {
                if (mtg.size()==1) {
                    return mtg.get(0);
                }
                // Same modulo pick as getRandomAdId, but over a draw of 0-999.
                int i = new Random().nextInt(1000);
                int pos = i % mtg.size();
                return mtg.get(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MtgInfo getRandomMtgQp() {
        try {
            if (mtg_qp != null && mtg_qp.size() > 0) {
                if (mtg_qp.size()==1) {
                    return mtg_qp.get(0);
                }
                int i = new Random().nextInt(1000);
                int pos = i % mtg_qp.size();
                return mtg_qp.get(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "AdEntity{" +
                "name='" + name + '\'' +
                ", adId=" + adId +
                '}';
    }

    @Keep
    public static class MtgInfo {
        public String uId;
        public String pId;
    }
}
