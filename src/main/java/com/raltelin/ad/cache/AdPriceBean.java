/*
 * Describes one ad id with its price, low, count, weight gailv and uId/pId, and orders lists of
 * these for requesting. jsonToBean parses one id with Gson and lets a locally known arpu replace
 * the parsed price. sort first drops ids that AdUtils.isCanRequestByShowNumPrice rejects for their
 * show count and price. It then calls sortBgGl, which keeps one id per price by a weighted draw
 * through getByGl, and finally bubble-sorts prices from highest to lowest. All of this works in
 * place on the caller's list.
 */
package com.raltelin.ad.cache;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.raltelin.ad.AdUtils;
import com.jy.common.InitCommonData;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@Keep
public class AdPriceBean {

    public String id;
    public int price;
    public int low;
    public int count;

    public String uId;
    public String pId;

    public int gailv;

    public static AdPriceBean jsonToBean(String json) {
        AdPriceBean adPriceBean = new Gson().fromJson(json, AdPriceBean.class);
        // The null check covers JSON that parses to no object, which is then returned as null.
        if (adPriceBean != null) {
            //本地arpu处理
            int arpu = InitCommonData.getArpu(adPriceBean.id);
            // Any arpu above 0 from InitCommonData for this id overrides the price; 0 or less
            // keeps the parsed price.
            if (arpu>0) {
                adPriceBean.price = arpu;
            }
        }
        return adPriceBean;
    }

    /**
     * 过滤掉展示次数已达上限的id，同价格按概率保留一个，再按价格从高到低排序
     */
    public static void sort(String name, String type, List<AdPriceBean> platformPriceBen) {
        try {
            Iterator<AdPriceBean> it = platformPriceBen.iterator();
            while (it.hasNext()){
                AdPriceBean bean = it.next();
                boolean showNumPrice = AdUtils.isCanRequestByShowNumPrice(name,type,bean.id, bean.price);
                if (!showNumPrice) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            // An exception here stops filtering partway, but the list still goes on to the
            // grouping and sorting below.
            e.printStackTrace();
        }
        //同价格概率排序
        sortBgGl(platformPriceBen);
        // 冒泡排序算法 价格从高到低
        for (int i = 0; i < platformPriceBen.size(); i++) {
            for (int j = 0; j < platformPriceBen.size() - i - 1; j++) {
                if (platformPriceBen.get(j + 1).price > platformPriceBen.get(j).price) {
                    AdPriceBean temp = platformPriceBen.get(j + 1);
                    platformPriceBen.set(j + 1, platformPriceBen.get(j));
                    platformPriceBen.set(j, temp);
                }
            }
        }
        LogToFile.cacheAdLog("价格排序："+platformPriceBen);
    }

    /**
     * 相同价格的id按概率只保留一个
     */
    public static void sortBgGl(List<AdPriceBean> platformPriceBen) {
        try {
            // Groups by price. HashMap key order is unspecified, so the rebuilt list has no
            // meaningful order until the bubble pass in sort.
            Map<Integer, List<AdPriceBean>> listMap = new HashMap<>();
            for (AdPriceBean objBean : platformPriceBen) {
                List<AdPriceBean> beanList = listMap.get(objBean.price);
                if (beanList == null) {
                    beanList = new ArrayList<>();
                    listMap.put(objBean.price, beanList);
                }
                beanList.add(objBean);
            }
            List<Integer> keyList = new ArrayList<>();
            Set<Integer> keySet = listMap.keySet();
            for (Integer key : keySet) {
                keyList.add(key);
                List<AdPriceBean> beanList = listMap.get(key);
                if (beanList.size()>1) {
                    //概率排序
                    AdPriceBean bean = getByGl(beanList);
                    if (bean != null) {
                        beanList.clear();
                        beanList.add(bean);
                        listMap.put(key, beanList);
                    }
                }
            }
            // The list is cleared only after every group is decided, so an exception during
            // grouping leaves the caller's list untouched.
            platformPriceBen.clear();
            for (Integer key : keyList) {
                List<AdPriceBean> beanList = listMap.get(key);
                if (beanList != null) {
                    platformPriceBen.addAll(beanList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按概率选出一个，概率总和为0时随机选
     */
    private static AdPriceBean getByGl(List<AdPriceBean> list) {
        if (list.size()==1) {
            return list.get(0);
        }
        int[] ints = new int[list.size()];
        int all = 0;
        for (int i = 0; i < list.size(); i++) {
            // Running totals: weights 2 and 3 give {2, 5}. The draw is in 0..all-1 and picks the
            // first entry whose total exceeds the draw.
            ints[i] = all + list.get(i).gailv;
            all += list.get(i).gailv;
        }
        // With every weight 0, or a total below 1, each entry is equally likely.
        if (all<1) {
            int nextInt = new Random().nextInt(list.size());
            AdPriceBean bean = list.get(nextInt);
            LogUtils.showLog("--- AdUtils ---","相同价格ID排序概率 概率总和为0 随机数: " + nextInt+", ad: "+bean);
            return bean;
        }
        int i = new Random().nextInt(all);
        for (int j = 0; j < ints.length; j++) {
            if (i < ints[j]) {
                AdPriceBean bean = list.get(j);
                LogUtils.showLog("--- AdUtils ---","相同价格ID排序概率 随机数: " + i+", ad: "+bean);
                return bean;
            }
        }
        return null;
    }

    private static List<AdPriceBean> sortGl(List<AdPriceBean> list,List<AdPriceBean> temps) {
        if (list.size()==1) {
            temps.add(list.get(0));
            return temps;
        }
        int[] ints = new int[list.size()];
        int all = 0;
        for (int i = 0; i < list.size(); i++) {
            ints[i] = all + list.get(i).gailv;
            all += list.get(i).gailv;
        }
        int i = new Random().nextInt(all);
        for (int i1 = 0; i1 < ints.length; i1++) {
            if (i < ints[i1]) {
                temps.add(list.get(i1));
                list.remove(i1);
                sortGl(list,temps);
                return temps;
            }
        }
        return temps;
    }

    @Override
    public String toString() {
        // Prints gailv under the label gl and leaves out uId and pId.
        return "AdPriceBean{" +
                "id='" + id + '\'' +
                ", price=" + price +
                ", low=" + low +
                ", count=" + count +
                ", gl=" + gailv +
                '}';
    }
}
