/*
 * Runs one bidding round at a time for a single ad type and picks the highest-priced loaded ad.
 * cache reads the "bidding" block of the server ad config and filters platforms and ad items by
 * SDK init, minimum app version, daily request and success counters and show-number checks. It
 * fills requestList with beans from the subclass, then loadConcurrency starts all of them at once.
 * Each load callback decrements requestNum through checkRequestOver, and when it reaches zero the
 * list is cleared, isLoading is reset and the caller's NoAdCall fires. Loaded ads stay in
 * successList until they expire, are chosen by getMaxOne, or are reported as lost by
 * notifyUseStatus or biddingFailAll.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.i.IAdLoadListener;
import com.google.gson.Gson;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.jy.common.BaseApplication;
import com.jy.common.Tools;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 比价ecpm bidding
 */
public  abstract class BaseBiddingAdInfo {

    public static final String TAG = "---BaseAdInfoBean---";
    /**
     * Filled by load callbacks and emptied by clearTimeoutAd, notifyUseStatus and biddingFailAll;
     * cache also checks it by ad id, so an ad that is loaded and not expired is not requested
     * again.
     */
    private List<BaseAdInfoBean> successList;//保存加载成功的广告
    /**
     * Beans queued for the current round; checkRequestOver clears it when the round ends, and
     * loadConcurrency iterates a copy, so entries stay here while their loads run.
     */
    private List<BaseAdInfoBean> requestList;//保存要请求的广告
    /**
     * Start time in milliseconds of the latest round; with isLoading it lets cache start a fresh
     * round once the previous one has run longer than two minutes.
     */
    private long lastRequestTime = 0;
    /**
     * Set to true by cache when a round starts and back to false by loadOver when the round's
     * counter reaches zero.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    //剩余请求次数
    private AtomicInteger requestNum = new AtomicInteger(0);

    /**
     * Each message goes to LogUtils under TAG and is also written through LogToFile to the
     * "bidding" log.
     */
    public void log(String msg) {
        LogUtils.showLog(TAG, msg);
        LogToFile.write("bidding", msg);
    }

    /**
     * Both lists are wrapped with Collections.synchronizedList so that single adds and removes
     * from load callbacks and from the synchronized methods go through one lock.
     */
    public BaseBiddingAdInfo() {
        requestList = Collections.synchronizedList(new ArrayList<BaseAdInfoBean>());
        successList = Collections.synchronizedList(new ArrayList<BaseAdInfoBean>());
    }

    //服务端下发的广告类型
    public abstract String getAdType();

    //获取广告平台实例
    public abstract BaseAdInfoBean getBaseAdCacheInfoBean(String platform);

    /**
     * 缓存广告
     * @param activity
     */
    public synchronized boolean cache(Activity activity, NoAdCall call) {
        // Returns true only when a new round was started; it returns false while an earlier round
        // is inside its two-minute window, or when nothing qualified, and in that second case
        // call.back() runs at once.
        log("缓存数据 cache");
        //清理超时广告
        clearTimeoutAd();
        // A round that started more than 2 * 60 * 1000 = 120000 ms ago counts as stuck, so a new
        // one may start even though isLoading is still true.
        if(isLoading.get()) {
            //是否超时120秒
            long ex = System.currentTimeMillis() - lastRequestTime;
            if (ex <= 2 * 60 * 1000) {
                return false;
            }
        }
        // Any exception while parsing or filtering is caught by the outer catch, which skips the
        // rest of the config; the round then runs with whatever was already added to requestList.
        JSONObject jo = AdUtils.getAdInfos();
        if(jo != null) {
            JSONObject bidd = jo.optJSONObject("bidding");
            if(bidd != null) {
                // Bidding runs only if both the raw status field and the status parsed into
                // AdConfig equal 1.
                int status = bidd.optInt("status", 0);
                if(status == 1) {
                    try {
                        Gson gson = new Gson();
                        AdConfig adConfig = gson.fromJson(bidd.toString(), AdConfig.class);
                        if(adConfig.getStatus() == 1) {
                            // The app's version code is compared with each platform's dev value,
                            // so a platform with dev 120 is used only on version 120 or later.
                            int vCode = BaseApplication.getBaseApplication().getAppVersionCode();
                            List<AdConfig.PlatformConfig> configs = adConfig.getConfigs();
                            if(configs != null && configs.size() > 0) {
                                for(AdConfig.PlatformConfig config : configs) {
                                    //初始化过才加入到列表中去
                                    boolean isInit = AdUtils.isPlatformInit(config.getPlatform());
                                    // Platforms whose SDK has not been initialized are skipped
                                    // with all their ad items.
                                    if(isInit) {
                                        int dev = config.getDev();
                                        //最低版本号限制
                                        if(dev <= vCode) {
                                            List<AdConfig.AdItem> ads = config.getAds();
                                            if(ads != null && ads.size() > 0) {
                                                for(AdConfig.AdItem adItem : ads) {
                                                    // Only items whose type equals this subclass's
                                                    // getAdType are used; a null type throws, and the
                                                    // outer catch then abandons the remaining configs.
                                                    if(adItem.getType().equals(getAdType())) {
                                                        // Ids that are empty or "0" are ignored.
                                                        if(!TextUtils.isEmpty(adItem.getId()) && !adItem.getId().equals("0")) {
                                                            // clearTimeoutAd has already run, so a match here
                                                            // means the same ad id is loaded and still valid.
                                                            boolean isExit = false;
                                                            for(BaseAdInfoBean bean : successList) {
                                                                if(bean.getAdId().equals(adItem.getId())) {
                                                                    isExit = true;
                                                                    break;
                                                                }
                                                            }
                                                            //加载成功列表中没有
                                                            if(!isExit) {
                                                                try {
                                                                    // When show_num_begin is positive the show-number
                                                                    // price check can veto this item, and continue moves
                                                                    // on to the next ad item; if the check throws, the
                                                                    // exception is only printed and the item goes ahead.
                                                                    if(adItem.getShowNumBegin() > 0) {
                                                                        boolean canReqBid = AdUtils.isCanReqBidByShowNumPriceCheck(config.getPlatform(), adItem.getType(), adItem.getId(),
                                                                                adItem.getShowNumBegin());
                                                                        if(!canReqBid) {
                                                                            log("show_num_price 被限制 不再请求 " + config.getPlatform() + " " + adItem.getType() + " " + adItem.getId());
                                                                            continue;
                                                                        }
                                                                    }

                                                                }catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // The subclass returns null for platforms it does
                                                                // not map, so such items are dropped without a log
                                                                // line.
                                                                BaseAdInfoBean info = getBaseAdCacheInfoBean(config.getPlatform());
                                                                if(info != null) {
                                                                    // The config timeout is in seconds; 30 becomes 30000
                                                                    // ms, which is added to the load-success time to
                                                                    // form expireTime.
                                                                    info.timeout = 1000l * config.getTimeout();
                                                                    info.low = adItem.getLow();
                                                                    info.count = adItem.getCount();
                                                                    info.setAdId(adItem.getId());
                                                                    // Logs the stored show count for this platform and
                                                                    // type to help trace the show-number checks below.
                                                                    String showNumKey = AdUtils.getShowNumKey(info.getPlatform(), adItem.getType());
                                                                    log(showNumKey + " " + SpManager.getInt(showNumKey, 0));
                                                                    //arpu show_num 显示次数arpu
                                                                    if(AdUtils.isCanUseByShowNum(info.getPlatform(), adItem.getType())) {
                                                                        //是初始次数 一直请求
                                                                        if(getReqNum(info, 1) < adItem.getCount()) {
                                                                            // While today's request counter (type 1) is below
                                                                            // count the item is always requested; with count 3
                                                                            // the first three cache calls of the day request it.
                                                                            requestList.add(info);
                                                                        }else {
                                                                            //low次数限制
                                                                            if(getReqNum(info, 2) > adItem.getLow()) {
                                                                                // Once count is reached, the item is requested again
                                                                                // only if today's success counter exceeds low, and
                                                                                // both counters are then reset so another count
                                                                                // requests follow; with count 3 and low 1, two
                                                                                // successes reset them and one success stops the
                                                                                // item.
                                                                                clearReqNum(info);
                                                                                requestList.add(info);
                                                                            }else {
                                                                                // The lowcount point is sent once per key built from
                                                                                // Tools.today() and the ad id, guarded by a boolean
                                                                                // flag stored in SpManager.
                                                                                String key = Tools.today() + "lowcount" + info.getAdId();
                                                                                boolean isHas = SpManager.getBoolean(key, false);
                                                                                if(!isHas) {
                                                                                    SpManager.save(key, true);
                                                                                    AdPointContent.arpuOrShowNumPoint("lowcount", info.getPlatform(), info.getAdType(), info.getAdId());
                                                                                }
                                                                                log("low count 不符合 " + info.getPlatform() + " " + info.getAdType() + " " + info.getAdId());
                                                                            }
                                                                        }

                                                                    }else {
                                                                        // isCanUseByShowNum refused this platform and type,
                                                                        // so the item is skipped for this round.
                                                                        log("arpu show_num_type show_num arpu 不符合 " + info.getPlatform() + " " + info.getAdType() + " " + info.getAdId());
                                                                    }

                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Nothing qualified, so the caller is notified at once and isLoading stays as it was.
        if(requestList.size() <= 0) {
            log("bidding广告数据为空 " + getAdType());
            if(call != null) {
                call.back();
            }
            return false;
        }
        log("开始请求bidding广告 " + getAdType());
        // The flag and start time are set before any load begins, so a further cache call within
        // two minutes returns false instead of starting a parallel round.
        isLoading.set(true);
        lastRequestTime = System.currentTimeMillis();
        loadConcurrency(activity, call);
        return true;
    }

    /**
     * 逐个请求 直到所有请求完毕
     * @param activity
     */
    private void load(Activity activity, NoAdCall noad) {
        // Loads one ad at a time: it takes the head of requestList, counts a request, and both the
        // success and error callbacks recurse to the next entry; when the list is empty the
        // NoAdCall fires.
        if(requestList.size() > 0) {
            // Removing the head means each queued bean is loaded once, and the chain moves on only
            // when loadAd calls back.
            BaseAdInfoBean baseAdInfoBean = requestList.remove(0);
            updateReqNum(baseAdInfoBean, 1);
            baseAdInfoBean.setLoadListener(new IAdLoadListener() {
                @Override
                public void success() {
                    //请求成功才重置过期时间
                    baseAdInfoBean.expireTime = System.currentTimeMillis() + baseAdInfoBean.timeout;
                    updateReqNum(baseAdInfoBean, 2);
                    log("bid req success " + baseAdInfoBean.getPlatform() + " " + baseAdInfoBean.getAdType() + " " + baseAdInfoBean.getPrice()
                    + " " + baseAdInfoBean.getReqId());
                    successList.add(baseAdInfoBean);
                    load(activity, noad);
                }

                @Override
                public void error(String msg) {
                    load(activity, noad);
                }
            });
            baseAdInfoBean.loadAd(activity);
        }else {
            log("bidding 请求 结束");
            if(noad != null) {
                noad.back();
            }
        }
    }

    /**
     * 并发请求
     * @param activity
     */
    private void loadConcurrency(Activity activity, NoAdCall noad) {
        // requestNum is set to the number of queued ads, and each success or error calls
        // checkRequestOver once, so the round ends after the last callback.
        int size = 0;
        int started = 0;
        try {
            size = requestList.size();
            requestNum.set(size);
            // A copy is iterated so that checkRequestOver can clear requestList, even from a
            // callback that fires during loadAd, while this loop is still running.
            for(BaseAdInfoBean baseAdInfoBean : new ArrayList<BaseAdInfoBean>(requestList)) {
                // Today's request counter is raised before the load starts, whatever the outcome.
                updateReqNum(baseAdInfoBean, 1);
                baseAdInfoBean.setLoadListener(new IAdLoadListener() {
                    @Override
                    public void success() {
                        //请求成功才重置过期时间
                        baseAdInfoBean.expireTime = System.currentTimeMillis() + baseAdInfoBean.timeout;
                        updateReqNum(baseAdInfoBean, 2);
                        log("bid req success " + baseAdInfoBean.getPlatform() + " " + baseAdInfoBean.getAdType() + " " + baseAdInfoBean.getPrice()
                                + " " + baseAdInfoBean.getReqId());
                        successList.add(baseAdInfoBean);
                        checkRequestOver(noad);
                    }

                    @Override
                    public void error(String msg) {
                        checkRequestOver(noad);
                    }
                });
                baseAdInfoBean.loadAd(activity);
                // started counts loads that were launched; the catch block uses it to drop the ads
                // that never started from the counter.
                started++;
            }
        }catch (Exception e) {
            e.printStackTrace();
            // After an exception the ads that were not started are taken off the counter, so the
            // round ends once every started ad has called back.
            requestNum.addAndGet(started + 1 - size);
            // The +1 above offsets this call's own decrement; with size 4 and started 2, and no
            // callback yet, the counter goes 4 to 3, then to 2 here, one for each started load.
            checkRequestOver(noad);
        }
    }

    private void checkRequestOver(NoAdCall noad) {
        // The round is treated as over when the counter drops to zero or below; requestList is
        // then cleared, isLoading reset and the caller notified.
        int num = requestNum.addAndGet(-1);
        if(num <= 0) {
            log("bidding请求结束 " + getAdType());
            requestList.clear();
            loadOver();
            if(noad != null) {
                noad.back();
            }
        }
    }

    /**
     * 实时按住最高价格匹配
     */
    public boolean isExistHighPrice(int price) {
        // getMaxPrice goes through getMaxOne, so this call also re-sorts successList and sets win
        // and loss prices on every loaded ad.
        int maxPrice = getMaxPrice();
        // A maximum of 0 means no ad is loaded or the best bid is 0; otherwise with a best bid of
        // 500, a price of 500 returns true and 501 returns false.
        if(maxPrice == 0) {
            return false;
        }
        return price <= maxPrice;
    }

    /**
     * 设置所有bidding广告的竞败价格
     */
    public void setBiddingAllLossPrice(int sPrice) {
        // Only the loss price is changed; the ads stay in successList for later use.
        try {
            for(BaseAdInfoBean baseAdInfoBean : successList) {
                baseAdInfoBean.setLossPrice(sPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求结束
     */
    public void loadOver() {
        isLoading.set(false);
    }

    /**
     * 清除过期广告
     */
    private synchronized void clearTimeoutAd() {
        try {
            // Expired ads get biddingTimeout before they are removed, so each platform hears about
            // the timeout once.
            Iterator<BaseAdInfoBean> iterator1 = successList.iterator();
            while (iterator1.hasNext()) {
                BaseAdInfoBean bean = iterator1.next();
                if(bean.isExpired()) {
                    bean.biddingTimeout();
                    iterator1.remove();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告已使用 其余广告回传竞价失败
     * @param adInfoBean
     */
    public synchronized void notifyUseStatus(BaseAdInfoBean adInfoBean, int price) {
        // The chosen ad is removed first so that it is not told it lost; every other ad gets
        // biddingFail with the winning price and the list is emptied, so the next cache can
        // request all of them again.
        if(adInfoBean != null) {
            log("notifyUseStatus " + adInfoBean.getPrice());
            successList.remove(adInfoBean);
            for(BaseAdInfoBean bean : successList) {
                bean.biddingFail(price);
            }
            successList.clear();
        }
    }

    /**
     * 回传所有bidding 竞价失败
     */
    public synchronized void biddingFailAll(int price) {
        // Each loaded ad gets winPrice set to price before biddingFail, so platforms that report
        // winPrice see the outside winner's price; the list is then emptied.
        log("biddingFailAll " + price);
        for(BaseAdInfoBean bean : successList) {
            bean.setWinPrice(price);
            bean.biddingFail(price);
            BiddingResult.logBidding("biddingFailAll " + bean);
        }
        successList.clear();
    }

    /**
     * 获取竞价排名第一的广告实例 并且设置所有广告的竞胜和竞败价格
     * @return
     */
    public synchronized BaseAdInfoBean getMaxOne() {
        //再次清理超时广告
        clearTimeoutAd();
        // Sorting by o2 - o1 puts the highest price first, so index 1 holds the runner-up used as
        // the loss price below.
        if(successList.size() > 0) {
            Collections.sort(successList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return comparePrice((BaseAdInfoBean) o1, (BaseAdInfoBean) o2);
                }

                public int comparePrice(BaseAdInfoBean o1, BaseAdInfoBean o2) {
                    return o2.getPrice() - o1.getPrice();
                }
            });

            // The scan keeps the highest price and, among equal prices, the earliest expireTime;
            // two ads at 300 expiring at 10000 and 8000 give the one expiring at 8000.
            BaseAdInfoBean maxInfo = successList.get(0);
            for (int i = 1; i < successList.size(); i++) {
                if(maxInfo.getPrice() < successList.get(i).getPrice()) {
                    maxInfo = successList.get(i);
                }else if(maxInfo.getPrice() == successList.get(i).getPrice()) {
                    //相等则取过期时间早的那个
                    if(maxInfo.expireTime > successList.get(i).expireTime) {
                        maxInfo = successList.get(i);
                    }
                }
            }
            // With one ad the loss price comes from getFloatLossPrice; with more it is the
            // runner-up's price, and if that ties the winner, the win price comes from
            // getFloatWinPrice. Prices 500 and 400 give win 500 and loss 400.
            int win = maxInfo.getPrice();
            int loss = BiddingResult.getFloatLossPrice(maxInfo.getPrice());


            if(successList.size() > 1) {
                 loss =  successList.get(1).getPrice();
            }
            if(maxInfo.getPrice() == loss) {
                win = BiddingResult.getFloatWinPrice(maxInfo.getPrice());
            }
            // Every loaded ad, the winner included, gets the same win and loss prices, which the
            // platform beans use in their bidding reports.
            for(BaseAdInfoBean bean : successList) {
                bean.setWinPrice(win);
                bean.setLossPrice(loss);
            }

            // The list is dumped only in debug builds, as platform, type, id, price, win, loss and
            // request id.
            if(BaseApplication.getBaseApplication().isDebug()) {
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                for(BaseAdInfoBean bean : successList) {
                    builder.append("{");
                    builder.append(bean.getPlatform());
                    builder.append(",");
                    builder.append(bean.getAdType());
                    builder.append(",");
                    builder.append(bean.getAdId());
                    builder.append(",");
                    builder.append(bean.getPrice());
                    builder.append(",");
                    builder.append(bean.getWinPrice());
                    builder.append(",");
                    builder.append(bean.getLossPrice());
                    builder.append(",");
                    builder.append(bean.getReqId());
                    builder.append("}");
                    builder.append(",");
                }
                builder.append("]");
                log("getMaxOne " + builder);
            }
            // The winner stays in successList; it leaves only through notifyUseStatus,
            // biddingFailAll or expiry.
            return maxInfo;
        }
        return null;
    }

    /**
     * 获取最大价格
     * @return
     */
    public int getMaxPrice() {
        // Returns 0 when nothing is loaded, which isExistHighPrice treats as no bid.
        BaseAdInfoBean adInfoBean = getMaxOne();
        if(adInfoBean != null) {
            return adInfoBean.getPrice();
        }
        return 0;
    }

    /**
     * 更新获取的次数
     * @param type 1 获取 2 成功
     * @param baseAdInfoBean
     */
    private void updateReqNum(BaseAdInfoBean baseAdInfoBean, int type) {
        try {
            if(baseAdInfoBean != null) {
                // The key joins Tools.today(), the type (1 for requests, 2 for successes),
                // "bidding_", platform, ad type and ad id, so each counter starts at 0 whenever
                // Tools.today() returns a new value.
                String key = Tools.today()+ type + "bidding_" + baseAdInfoBean.getPlatform() + baseAdInfoBean.getAdType() + baseAdInfoBean.getAdId();
                int size = SpManager.getInt(key, 0);
                size ++;
                SpManager.save(key, size);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取请求的次数
     * @param baseAdInfoBean
     */
    private int getReqNum(BaseAdInfoBean baseAdInfoBean, int type) {
        try {
            // The key must match the one updateReqNum writes; if building or reading it throws,
            // the count is taken as 0.
            String key = Tools.today() + type + "bidding_" + baseAdInfoBean.getPlatform() + baseAdInfoBean.getAdType()
                    + baseAdInfoBean.getAdId();
            int size = SpManager.getInt(key, 0);
            log("请求次数 " + key + " " + size);
            return size;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 清除请求次数记录
     * @param baseAdInfoBean
     */
    private void clearReqNum(BaseAdInfoBean baseAdInfoBean) {
        try {
            if(baseAdInfoBean != null) {
                // The literal "1bidding_" and "2bidding_" prefixes rebuild the type 1 and type 2
                // keys, so both of today's counters go back to 0.
                String key = baseAdInfoBean.getPlatform() + baseAdInfoBean.getAdType() + baseAdInfoBean.getAdId();
                String key1 = Tools.today() + "1bidding_" + key;
                String key2 = Tools.today() + "2bidding_" + key;
                SpManager.save(key1, 0);
                SpManager.save(key2, 0);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
