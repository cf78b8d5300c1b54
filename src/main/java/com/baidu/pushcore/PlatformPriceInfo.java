/*
 * Holds the price list for one ad platform together with a separately set maximum price, and
 * orders a list of such entries. sortByMaxPrice sorts entries in place, from highest maxPrice to
 * lowest. It reads only maxPrice, never priceList.
 */
package com.baidu.pushcore;

import com.raltelin.ad.cache.AdPriceBean;

import java.lang.String;
import java.util.List;

public class PlatformPriceInfo {
    private String platform;//广告平台
    private List<AdPriceBean> priceList; //该广告平台下所有价格价格
    /**
     * Never derived from priceList here; a caller must set it through setMaxPrice before sorting,
     * or the entry sorts as 0.
     */
    private int maxPrice;//该广告平台下所有价格的最高价,needSort

    //该方法排序  根据最高价进行排序
    public static void sortByMaxPrice(List<PlatformPriceInfo> list) {
        // Null or empty lists are left as they are; otherwise a bubble sort runs in place, with
        // one more entry fixed at the end on each outer pass.
        if ((list != null) && (list.size() > 0)) {
            int i = 0;
            //外层循环
            while (i < list.size()) {
                int j = 0;
                //内层循环，循环次数要减i,和减一
                while (j < (list.size() - i - 1)) {
                    //如果它下一个数大于他，两者值得改变
                    if (list.get(j + 1).maxPrice > list.get(j).maxPrice) {
                        PlatformPriceInfo obj = list.get(j + 1);
                        list.set(j + 1, list.get(j));
                        list.set(j, obj);
                    }
                    j++;
                }
                i++;
            }
        }
    }


    public String getPlatform() {
        return platform;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<AdPriceBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<AdPriceBean> priceList) {
        this.priceList = priceList;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    @Override
    public String toString() {
        return "SerialInfoBean{" +
                "platform='" + platform + '\'' +
                ", list=" + priceList +
                ", maxPrice=" + maxPrice +
                '}';
    }
}
