/*
 * Keeps a pool of loaded splash ("kaiping") ads, keyed by platform, and refills it from the remote
 * ad config. loadAdCache is the entry point. It prunes expired ads, then starts up to two
 * branches: the config-driven cache load here and the bidding load in BiddingKaipingManager. It
 * calls back once both branches have finished. The cache branch parses candidates into
 * per-platform lists sorted by price, highest first. Each list is loaded one ad at a time, and
 * every success goes into cacheMaps. getMaxOne picks the best cached ad for display, and
 * removeCache drops one from the pool.
 */
package com.pelvonia.ad.bean.kaiping;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.bean.KaipingInfoBean;
import com.pelvonia.ad.i.IAdLoadListener;
import com.pelvonia.ad.manager.BiddingKaipingManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class KaipingManager {
    private final List<KaipingInfoBean>biddingList=new ArrayList<>();
    /**
     * Loaded ads, keyed by the bean's getPlatform() value; each list is a synchronized list, while
     * the map itself is changed only inside the synchronized addCache and removeCache.
     */
    private final HashMap<String, List<KaipingInfoBean>>cacheMaps=new HashMap<>();

    private KaipingManager() {
    }

    /**
     * Creates the platform's list on first use; the method lock keeps two success callbacks for
     * the same platform from each creating a list and losing one ad.
     */
    private synchronized void addCache(KaipingInfoBean kaipingInfoBean) {
        try {
            List<KaipingInfoBean> adInfos = cacheMaps.get(kaipingInfoBean.getPlatform());
            if(adInfos==null){
                adInfos= Collections.synchronizedList(new ArrayList<>());
                cacheMaps.put(kaipingInfoBean.getPlatform(),adInfos);
            }
            adInfos.add(kaipingInfoBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The cacheMaps parameter shadows the field: it holds the freshly parsed candidates, not the
     * loaded pool. One load chain runs per platform, and a shared counter starts at the platform
     * count and drops as each chain ends, so with 3 platforms noadCall fires once, when the third
     * chain reports (3→2→1→0). An empty map calls back at once.
     */
    private synchronized void cacheAdList(Activity activity, Map<String,
            List<KaipingInfoBean>> cacheMaps, NoAdCall noadCall) {
        Collection<List<KaipingInfoBean>> infoBeans=cacheMaps.values();
        BiddingResult.logBidding("cacheAdList "+cacheMaps);

        AtomicInteger atomicInteger=new AtomicInteger(infoBeans.size());
        if(infoBeans.size()<=0){
            if(noadCall!=null)noadCall.back();
            return;
        }
        for(List<KaipingInfoBean>kaipingInfoBeans:infoBeans){
            loadCacheAd(activity, kaipingInfoBeans, new NoAdCall() {
                @Override
                public void back() {
                    if(atomicInteger.addAndGet(-1)<=0){
                        if(noadCall!=null)noadCall.back();
                    }
                }
            });
        }

    }

    /**
     * Removes expired ads through the iterators' remove, which avoids
     * ConcurrentModificationException while looping; null lists are skipped, and an exception only
     * ends that part of the pass.
     */
    private void clearTimeoutAd() {
        try {
            Iterator<KaipingInfoBean> iterator = biddingList.iterator();
            while (iterator.hasNext()) {
                KaipingInfoBean next = iterator.next();
                if (next.isExpired()) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Iterator<Map.Entry<String, List<KaipingInfoBean>>> it = cacheMaps.entrySet().iterator();
            Map.Entry<String, List<KaipingInfoBean>> entry;
            while (it.hasNext()) {
                entry = it.next();
                List<KaipingInfoBean> list = entry.getValue();
                if(list==null)continue;
                Iterator<KaipingInfoBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    KaipingInfoBean next = iterator.next();
                    if (next.isExpired()) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an empty bean for a config platform name; any name not listed falls into the default
     * label, which sits with "csj", so it gets a SplashCsj.
     */
    private KaipingInfoBean getAdInfoBean(String platform) {
        switch (platform) {
            default:
            case "csj":return new SplashCsj();
            case "gdt":return new SplashGdt();
            case "baidu":return new SplashBd();
            case "kuaishou":return  new SplashKs();
            case "gromore":return  new SplashGromore();
        }
    }


    public static KaipingManager getInstance() {
        return InstanceHolder.instance;
    }



    /**
     * True when the pool already holds an ad of the same platform priced at or above the
     * candidate. Because candidates arrive sorted high to low, every later candidate would lose
     * too, so loadCacheAd ends the chain here. Example: pool holds 500 and candidates are 600 then
     * 400; 600 loads, then 400 meets 600 ≥ 400 and the chain stops.
     */
    private boolean isExistHighPrice(KaipingInfoBean cacheInfo){

        List<KaipingInfoBean> adInfos = cacheMaps.get(cacheInfo.getPlatform());
        BiddingResult.logBidding("isExistHighPrice "+cacheInfo.getPlatform()+" "+cacheInfo.getAdId()+" "+cacheInfo.price+" "+cacheInfo.getPrice()+" list:"+adInfos);
        if(adInfos==null)return false;
        for(KaipingInfoBean kaipingInfoBean:adInfos){
            if(kaipingInfoBean.getPrice()>=cacheInfo.getPrice()){
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the "cache" section of the ad config into per-platform candidate lists. The section
     * must have "status" 1. A platform config is skipped when the app version code is below its
     * "dev" value (default 100), the platform is not initialised, or its daily show limit is
     * reached. Within a config, ids that are empty or "0" are skipped, and each id must also pass
     * CacheManager's request check.
     */
    private void loadCache(Activity activity, JSONObject adInfos, NoAdCall noadCall) {
        try {
            JSONObject kaipingObj =adInfos.optJSONObject("cache");
            boolean ad=false;
            Map<String,List<KaipingInfoBean>>adInfosList= new HashMap<>();
            if(kaipingObj!=null&&kaipingObj.optInt("status",0)==1) {
                int versioncode = BaseApplication.getBaseApplication().getAppVersionCode();
                JSONArray configs=kaipingObj.optJSONArray("configs");
                if(configs!=null&&configs.length()>0){
                    for(int j=0;j<configs.length();j++){
                        JSONObject config=configs.optJSONObject(j);
                        if(versioncode<config.optInt("dev",100))continue;
                        if(!AdUtils.isPlatformInit(config.optString("name")))continue;
                        String name = config.optString("name");
                        // Config timeout is in seconds; for example 30 becomes 30000 ms on every
                        // bean from this platform.
                        long timeout=config.optLong("timeout")*1000L;
                        if (!AdUtils.isCanUseByShowNum(name, "kaiping")) {
                            BiddingResult.logBidding("kaiping "+name+" 达到当日最大pv次数 不在请求");
                            continue;
                        }
                        JSONArray ads =config.optJSONArray("ads");
                        JSONArray kaipings=null;
                        if(ads!=null&&ads.length()>0){
                            for (int i = 0; i < ads.length(); i++) {
                                JSONObject tempKaipings = ads.optJSONObject(i);
                                // Only the first ads entry whose type is "kaiping" supplies ids;
                                // later matches are ignored.
                                if (tempKaipings.optString("type").equals("kaiping")) {
                                    kaipings = tempKaipings.optJSONArray("ids");
                                    break;
                                }
                            }
                        }

                        if(kaipings==null||kaipings.length() <= 0)continue;
                        for (int i = 0; i < kaipings.length(); i++) {
                            JSONObject item = kaipings.optJSONObject(i);
                            String id = item.optString("id");

                            if (TextUtils.isEmpty(id)) continue;
                            if (id.equals("0")) continue;
                            KaipingInfoBean adInfoBean = getAdInfoBean(name);
                            // Marks the bean as non-bidding, so the bidding callbacks in the
                            // Splash classes return early and getPrice uses the configured price.
                            adInfoBean.isBidding(false);
                            adInfoBean.setAdId(id);
                            adInfoBean.price = item.optInt("price");
                            adInfoBean.low = item.optInt("low");
                            adInfoBean.count = item.optInt("count");
                            adInfoBean.timeout = timeout;
                            if (CacheManager.isCanRequsetFenceng("kaiping", name, id, adInfoBean.count, adInfoBean.low)) {
                                // Set once any candidate passes, choosing the load path over the
                                // immediate no-ad callback below.
                                ad=true;
                                List<KaipingInfoBean> adInfosT = adInfosList.get(name);
                                if(adInfosT==null){
                                    adInfosT=Collections.synchronizedList(new ArrayList<>());
                                    adInfosList.put(name,adInfosT);
                                }
                                adInfosT.add(adInfoBean);

                            }
                        }


                    }

                }

            }
            if(ad){
                for(List<KaipingInfoBean> kaipingInfoBeans:adInfosList.values()){
                    // Sorts each list by price, highest first, so the chain tries the best-paying
                    // id first; prices 300, 800, 500 become 800, 500, 300.
                    Collections.sort(kaipingInfoBeans, new Comparator<KaipingInfoBean>() {
                        @Override
                        public int compare(KaipingInfoBean o1, KaipingInfoBean o2) {
                            return compareByPrice(o1,o2);
                        }
                        public int compareByPrice(KaipingInfoBean o1, KaipingInfoBean o2){
                            return o2.getPrice()-o1.getPrice();
                        }
                    });
                }
                cacheAdList(activity, adInfosList, noadCall);
            }else{
                BiddingResult.logBidding("loadCache 未找到合适的cache广告");
                if(noadCall!=null)noadCall.back();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Walks one platform list through nested callbacks, consuming it from the head. Each success
     * records stage 2, adds the bean to the pool and moves on. Each error simply moves on. The
     * chain ends with noadCall when the list is empty or when a cached ad already matches the
     * price.
     */
    private void loadCacheAd(Activity activity,  List<KaipingInfoBean> infos, NoAdCall noadCall){
        if(activity==null||activity.isFinishing())return;
        if(infos.size()>0){
            KaipingInfoBean bean = infos.remove(0);
            if(isExistHighPrice(bean)){
                if(noadCall!=null)noadCall.back();
                return;
            }
            // Stage 1 is recorded before the request, so the counter covers attempts as well as
            // successes.
            CacheManager.updateCacheInfoFenceng("kaiping", 1, bean.getPlatform(),bean.getAdId());
            bean.setLoadListener(new IAdLoadListener() {
                @Override
                public void success() {
                    CacheManager.updateCacheInfoFenceng("kaiping", 2, bean.getPlatform(),bean.getAdId());
                    addCache(bean);
                    loadCacheAd(activity, infos, noadCall);
                }

                @Override
                public void error(String error) {
                    loadCacheAd(activity,infos, noadCall);

                }
            });
            bean.loadAd(activity);
        }else{
            if(noadCall!=null)noadCall.back();
        }
    }
    /**
     * Scans every cached ad after pruning expired ones and keeps the highest price. On a tie it
     * keeps the smaller expireTime, the one that expires first: A (500, 100) against B (500, 80)
     * gives B. Returns null when the pool is empty, and leaves the winner in the pool.
     */
    public KaipingInfoBean getMaxOne(){
        clearTimeoutAd();
        KaipingInfoBean kaipingInfoBean1 = null;
        Collection<List<KaipingInfoBean>> values = cacheMaps.values();
        try {
            for(List<KaipingInfoBean>list:values){
                if(list==null)continue;
                for (KaipingInfoBean kaipingInfoBean : list) {
                    if (kaipingInfoBean1 == null) {
                        kaipingInfoBean1 = kaipingInfoBean;
                        continue;
                    }
                    if (kaipingInfoBean.getPrice() > kaipingInfoBean1.getPrice())
                        kaipingInfoBean1 = kaipingInfoBean;
                    else if (kaipingInfoBean.getPrice() == kaipingInfoBean1.getPrice()) {
                        if (kaipingInfoBean.expireTime < kaipingInfoBean1.expireTime)
                            kaipingInfoBean1 = kaipingInfoBean;

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return kaipingInfoBean1;
    }


    /**
     * Each enabled branch ("cache", "bidding") adds 1 to the counter, giving 0, 1 or 2. Each
     * branch's completion takes 1 off, so noadCall fires after the last one. With no config or no
     * enabled branch, it fires at once.
     */
    public void loadAdCache(Activity activity, NoAdCall noadCall) {
        JSONObject adInfos = AdUtils.getAdInfos();
        if(adInfos==null){
            BiddingResult.logBidding("adInfos == null");
            if(noadCall!=null)noadCall.back();
            return;
        }
        clearTimeoutAd();
        AtomicInteger aibcount=new AtomicInteger(0);
        boolean cacheAd= AdUtils.checkCacheAdStatus("cache", "kaiping");
        boolean biddingAd=AdUtils.checkCacheAdStatus("bidding", "kaiping");
        if(cacheAd&&biddingAd)aibcount.set(2);
        else if(cacheAd||biddingAd)aibcount.set(1);
        BiddingResult.logBidding("loadAdCache cacheAd:"+cacheAd+", biddingAd:"+biddingAd+", count:"+aibcount.get());
        if(aibcount.get()>0){
            // Both branches start back to back without waiting for each other; only the shared
            // counter joins them.
            if(cacheAd) loadCache(activity, adInfos, () -> {
                if(aibcount.addAndGet(-1)<=0){
                    if(noadCall!=null)noadCall.back();
                }
            });
            if(biddingAd) BiddingKaipingManager.getInstance().cache(activity,() -> {
                if(aibcount.addAndGet(-1)<=0){
                    if(noadCall!=null)noadCall.back();
                }
            });

        }else{
            if(noadCall!=null)noadCall.back();
        }

    }

    /**
     * Removes by equals from the bean's platform list; a bean that is not cached leaves the pool
     * unchanged.
     */
    public synchronized void removeCache(KaipingInfoBean kaipingInfoBean){
        try {
            List<KaipingInfoBean> list = cacheMaps.get(kaipingInfoBean.getPlatform());
            if(list!=null)list.remove(kaipingInfoBean);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Holder idiom: the single instance is created when getInstance first touches this class, and
     * JVM class initialisation makes that thread-safe.
     */
    public static final class InstanceHolder {
        public static final KaipingManager instance = new KaipingManager();

        private InstanceHolder() {
        }
    }




}
