/*
 * Loads one banner ad into a caller-supplied ViewGroup during construction, picking the gdt,
 * gromore or csj loader from the AdEntity set up for the ad position. The container's tag is
 * shared state: the constructor sets "1" to allow a banner in, while dislike and destory set "0",
 * and the csj render callback checks it before attaching a view. The gdt and csj loaders upload
 * request, success, failure, show and click points through AdPointContent when the matching
 * ADPageUtils switch allows, and forward shows and clicks to A4Manager. destory releases whichever
 * platform ad object was created and drops the container and activity references.
 */
package com.raltelin.ad.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.baidu.pushcore.GromoreBannerAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raltelin.CommonHost;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Banner管理器
 */
@Keep
public class BannerManger {
	public static final String TAG = "---banner---";
	private UnifiedBannerView mUnifiedBannerView;
	private TTNativeExpressAd mTTNativeExpressAd;
	public GromoreBannerAd gromoreBanner;

	private Activity activity;
	private ViewGroup viewGroup;
	private int widthDp;//宽度
	/**
	 * Height in dp; the csj request asks for a template of bannerHeight*4 by bannerHeight, so the
	 * default 60 gives 240x60.
	 */
	private int bannerHeight=60;//单位dp
	
	@SuppressWarnings("unused")
	private BannerManger() {}

	public BannerManger(Activity activity, ViewGroup viewGroup) {
		// Uses the ad position "banner" and a height of 60 dp.
		this(activity, viewGroup, "banner", 60);
	}
	public BannerManger(Activity activity, ViewGroup viewGroup,int bannerHeight) {
		this(activity, viewGroup, "banner", bannerHeight);
	}
	/**
	 * All loading happens here; the caller only supplies the container and keeps the instance for
	 * destory.
	 */
	public BannerManger(Activity activity, ViewGroup viewGroup, String adPosition , int bannerHeight) {
		this.activity = activity;
		this.viewGroup = viewGroup;
		this.bannerHeight = bannerHeight;
		widthDp = UI.px2dip(UI.getScreenWidth());

		// When this flag is set, the constructor returns before touching the container, so it
		// keeps its earlier children and visibility.
		if (CommonHost.noBannerDatu) {
			return;
		}


		try {
			Report.onEvent("re-banner", "banner");

			if(null == viewGroup){
			    return;
            }
			// "1" marks the container as open for a rendered csj view; dislike and destory reset
			// it to "0".
			this.viewGroup.setTag("1");
			this.viewGroup.removeAllViews();

			// Kept hidden until a loader shows it: the gdt loader shows it at once, the csj loader
			// only after a successful render.
			this.viewGroup.setVisibility(View.GONE);

			AdEntity entity = AdUtils.getAdByAdPosition(adPosition);
			if(null == entity)return;

			// A null or empty id from the entity stops loading and leaves the container hidden and
			// empty.
			String adid = entity.getRandomAdId();

			if(TextUtils.isEmpty(adid))return;

			String plat = entity.getName();
			// Any name other than "gdt" or "gromore" goes to the csj loader; a null name makes the
			// switch throw NullPointerException, which the catch below absorbs.
			switch (plat){
				case "gdt":
					loadGdt(adid);
					break;

				case "gromore":
					loadGromore(adid);
					break;

				default:
					loadCsj(adid);
					break;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Has no body; nothing needs to be called after the constructor.
	 */
	public void load() {
	}
	
	/**
	 * 广点通广告
	 */
	private void loadGdt(final String adid){
		LogUtils.showLog(BannerManger.TAG, "load gdt " + adid);
		UnifiedBannerADListener ADListener = new UnifiedBannerADListener() {
			// Makes the click point upload only once per banner, while Report and A4Manager still
			// see every click.
			public boolean clicked = false;
			   /**
		     * 广告条被点击时调用
		     */
		    @Override
		    public void onADClicked() {
				LogUtils.showLog(BannerManger.TAG, "onADClicked");
				Report.onEvent("ad-banner", "gdt");
				if (!clicked) {
					clicked = true;
					if (ADPageUtils.isClick()) {
						AdPointContent.pointUploadBanner("2", "", adid, "gdt");
					}
				}
				// This gdt banner is reported to A4Manager under the ylh platform.
				A4Manager.csjBannerClick(adid, A4.AdPlatform.ylh);
		    }

		    
		    /**
		     * 广告条被关闭时调用
		     */
		    @Override
		    public void onADClosed() {
				LogUtils.showLog(BannerManger.TAG, "onADClosed");
		    }

		    
		    /**
		     * 广告条展示时调用
		     */
		    @Override
		    public void onADExposure() {
				LogUtils.showLog(BannerManger.TAG, "onADExposure");
				Report.onEvent("pv-banner", "gdt");
				if (ADPageUtils.isShow()) {
					AdPointContent.pointUploadBanner("1", "", adid, "gdt");
				}

				// Reads the field at exposure time; the view is assigned before loadAD, so it is
				// set by then.
				A4Manager.csjBannerShow(adid, A4.AdPlatform.ylh, mUnifiedBannerView);
		    }

		    
		    /**
		     * 点击广告离开应用时调用
		     */
			@Override
			public void onADLeftApplication() {
				LogUtils.showLog(BannerManger.TAG, "onADLeftApplication");
			}
			
			
			/**
		     * 广告条请求成功时调用
		     */
			@Override
			public void onADReceive() {
				LogUtils.showLog(BannerManger.TAG, "onADReceive");
				if (ADPageUtils.isRequestSuccess()) {
					AdPointContent.pointUploadBanner("request_success", "", adid, "gdt");
				}
			}
			
			/**
		     * 广告条请求失败时调用
		     */
			@Override
			public void onNoAD(AdError error) {
				LogUtils.showLog(BannerManger.TAG, error.getErrorCode() + ":" + error.getErrorMsg());
				if (ADPageUtils.isRequesttFailed()) {
					AdPointContent.pointUploadBanner("request_failed", error.getErrorCode() + ":" + error.getErrorMsg(), adid, "gdt");
				}
			}
		};
		// The view is added and shown before loading, so the gdt banner draws into the container
		// as soon as it is received.
		mUnifiedBannerView = new UnifiedBannerView(activity, adid, ADListener);
		viewGroup.setVisibility(View.VISIBLE);
        viewGroup.addView(mUnifiedBannerView);
         if (ADPageUtils.isRequest()) {
                    AdPointContent.pointUploadBanner("request", "", adid, "gdt");
         }
        mUnifiedBannerView.setRefresh(30);
        mUnifiedBannerView.loadAD();
	}
	
	/**
	 * 穿山甲
	 */
	private void loadCsj(final String adid){
		LogUtils.showLog(BannerManger.TAG, "加载穿山甲广告 " + adid);

		// Skips the request when the activity is gone, which includes any time after destory has
		// cleared it.
		if (null == activity || activity.isFinishing()) return;

		if (!TTAdManagerHolder.isCanLoadCsjAd()) {
			return;
		}
		TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
		//创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(adid) //广告位id
				.setSupportDeepLink(true)
				.setAdCount(1) //请求广告数量
				.setExpressViewAcceptedSize(bannerHeight * 4, bannerHeight)//期望模板广告view的size,单位dp
				.setImageAcceptedSize(600, 150)
				.build();


		LogUtils.showLog(BannerManger.TAG,"adNative="+adNative.getClass().getName());

		if (ADPageUtils.isRequest()) {
			// Points for this platform use the label "toutiao", while A4Manager calls use
			// AdPlatform.csj.
			AdPointContent.pointUploadBanner("request", "", adid, "toutiao");
		}

		adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				LogUtils.showLog(TAG, "tt error " + code+":" + message);
				if (ADPageUtils.isRequesttFailed()) {
					AdPointContent.pointUploadBanner("request_failed", code+":" + message, adid, "toutiao");
				}
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// The success point is uploaded before the null check, so a null ad list still
				// counts as a success.
				if (ADPageUtils.isRequestSuccess()) {
					AdPointContent.pointUploadBanner("request_success", "", adid, "toutiao");
				}
				if (ads == null) {
					return;
				}
				//取第一条广告
				mTTNativeExpressAd = ads.get(0);
				// The listener is bound before render() so the render result reaches
				// onRenderSuccess or onRenderFail.
				bindAdListener(mTTNativeExpressAd, adid);
				//调用render方法进行渲染，相应结果会回调给组件中的事件
				mTTNativeExpressAd.render();
			}
		});
	}
	
	private void bindAdListener(TTNativeExpressAd ad, final String adid) {
		LogUtils.showLog(TAG,"TTNativeExpressAd="+ad.getClass().getName());

		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

			public boolean clicked = false;
			// Together with clicked, limits show and click points to one each per ad, though
			// A4Manager is told on every event.
			public boolean shown = false;
			@Override
			public void onAdClicked(View view, int type) {
				LogUtils.showLog(TAG, "tt onAdClicked");
				Report.onEvent("ad-banner", "click banner tt");
				if (!clicked) {
					clicked = true;
					if (ADPageUtils.isClick()) {
						AdPointContent.pointUploadBanner("2", "", adid, "toutiao");
					}
				}

				A4Manager.csjBannerClick(adid, A4.AdPlatform.csj);


			}

			@Override
			public void onAdShow(View view, int type) {
				LogUtils.showLog(TAG, "tt onAdShow");
				Report.onEvent("pv-banner", "tt");
				if (!shown) {
					if (ADPageUtils.isShow()) {
						AdPointContent.pointUploadBanner("1", "", adid, "toutiao");
					}
					shown = true;
				}

				A4Manager.csjBannerShow(adid, A4.AdPlatform.csj, view);

			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				LogUtils.showLog(TAG, "tt onRenderFail " + code + ":" + msg);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				LogUtils.showLog(TAG, "tt onRenderSuccess");
				try {
					if (viewGroup == null) {
						return;
					}

					// Attaches only while the tag is "1", so a view that renders after dislike or
					// destory is dropped; clearing first keeps a single banner in the container.
					if(viewGroup.getTag() != null && viewGroup.getTag().toString().equals("1")){
						viewGroup.removeAllViews();
						viewGroup.setVisibility(View.VISIBLE);
						viewGroup.addView(view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bindDislike(ad);
		// Only download-type ads get a download listener, and all its callbacks are empty.
		if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() { // 配置下载的监听
			@Override
			public void onIdle() {
			}

			@Override
			public void onDownloadActive(long l, long l1, String s, String s1) {
			}

			@Override
			public void onDownloadPaused(long l, long l1, String s, String s1) {
			}

			@Override
			public void onDownloadFailed(long l, long l1, String s, String s1) {
			}

			@Override
			public void onDownloadFinished(long l, String s, String s1) {
			}

			@Override
			public void onInstalled(String s, String s1) {
			}
		});
	}	
	
	private void bindDislike(TTNativeExpressAd ad) { // 手动关闭广告事件
		ad.setDislikeCallback(activity,
				new TTAdDislike.DislikeInteractionCallback() { // 设置dislike弹窗交互
					@Override
					public void onShow() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onSelected(int position, String value, boolean enforce) {
						if (viewGroup != null) {
								viewGroup.removeAllViews();
								viewGroup.setVisibility(View.GONE);
								viewGroup.setTag("0");
						}
					}
				});
	}

	/**
	 * 加载gromore
	 */
	private void loadGromore(String id){
		// Destroys any earlier gromore banner first, so the check below always finds null and
		// creates a fresh one; its no-ad callback does nothing.
		if(gromoreBanner != null) {
			gromoreBanner.onDestory();
			gromoreBanner = null;
		}

		if(gromoreBanner == null){
			gromoreBanner = new GromoreBannerAd(activity,id, viewGroup, new NoAdCall() {
				@Override
				public void back() {
				}
			});
		}
		if(gromoreBanner != null) {
			gromoreBanner.loadAd();
		}
	}
	
	/**
	 * Null checks and clearing each field mean a second call finds every field null and does
	 * nothing.
	 */
	public void destory() {
        try {
            if (null != viewGroup) {
                viewGroup.removeAllViews();
                viewGroup.setTag("0");
                viewGroup.setVisibility(View.GONE);
            }
            if (null != mUnifiedBannerView) {
                mUnifiedBannerView.destroy();
                mUnifiedBannerView = null;
            }
            if (null != mTTNativeExpressAd) {
                mTTNativeExpressAd.destroy();
                mTTNativeExpressAd = null;
            }
            if (null != gromoreBanner) {
                gromoreBanner.onDestory();
                gromoreBanner = null;
            }
            // Clearing the activity makes any later csj load return early, and a null container
            // makes onRenderSuccess return.
            viewGroup = null;
            activity = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

}
