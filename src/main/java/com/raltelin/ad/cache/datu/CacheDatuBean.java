/*
 * Extends CacheBean with pId and uId strings and five public lists, one for each platform's cached
 * big-image bean type (Tt, Gdt, Ks, Gromore, Bd). It adds no behaviour, so callers fill and read
 * the fields directly.
 */
package com.raltelin.ad.cache.datu;

import com.raltelin.ad.cache.CacheBean;
import com.raltelin.ad.cache.datu.bean.BdCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.GdtCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.GromoreCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.KsCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.TtCacheDatuBean;

import java.util.ArrayList;

public class CacheDatuBean extends CacheBean {

    public String pId;
    public String uId;

    public ArrayList<TtCacheDatuBean> ttList;
    public ArrayList<GdtCacheDatuBean> gdtList;
    public ArrayList<KsCacheDatuBean> ksList;
    public ArrayList<GromoreCacheDatuBean> gromoreList;
    public ArrayList<BdCacheDatuBean> bdList;

}
