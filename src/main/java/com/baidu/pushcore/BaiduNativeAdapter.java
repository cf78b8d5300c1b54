package com.baidu.pushcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.jy.utils.AppGlobals;

import java.util.List;

/**
 * Baidu express ad for the one-line "datu_line" slot. Its price is the ad's eCPM level.
 */
public class BaiduNativeAdapter extends DatuLineAd {
    private ExpressResponse expressResponse;

    @Override
    public void biddingFail(int price) {
        try {
            if (isBidding && expressResponse != null) {
                log("biddingFail " + winPrice + " " + lossPrice);
                expressResponse.biddingFail(String.valueOf(winPrice));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        try {
            if (isBidding && expressResponse != null) {
                log("biddingSuccess " + price + " " + lossPrice);
                expressResponse.biddingSuccess(String.valueOf(lossPrice));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingTimeout() {
        log("biddingTimeout");
    }

    @Override
    public int getPrice() {
        try {
            if (isBidding && expressResponse != null) {
                return Integer.parseInt(expressResponse.getECPMLevel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    @Override
    public void showAd(final Activity activity, final ViewGroup container) {
        try {
            biddingSuccess(getPrice());
            expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                @Override
                public void onDislikeWindowShow() {
                }

                @Override
                public void onDislikeItemClick(String s) {
                    try {
                        container.removeAllViews();
                        container.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleClose();
                }

                @Override
                public void onDislikeWindowClose() {
                }
            });
            expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdExposed() {
                    handleShow(null);
                }

                @Override
                public void onAdUnionClick() {
                }

                @Override
                public void onAdClick() {
                    handleClick();
                }

                @Override
                public void onAdRenderFail(View view, String s, int i) {
                    handleRenderFail(view, s, i);
                }

                @Override
                public void onAdRenderSuccess(View view, float w, float h) {
                    handleRenderSuccess(w, h);
                }
            });
            expressResponse.render();
            View view = expressResponse.getExpressAdView();
            expressResponse.bindInteractionActivity(activity);
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");
        pointUpload("request");
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(3).build();
        new BaiduNativeManager(AppGlobals.getApplication().getApplicationContext(), adId)
                .loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
                    @Override
                    public void onNativeLoad(List<ExpressResponse> list) {
                        if (list != null && list.size() > 0) {
                            expressResponse = list.get(0);
                            loadSuccess();
                        } else {
                            loadError("无填充");
                        }
                    }

                    @Override
                    public void onNativeFail(int code, String msg) {
                        loadError(code + ":" + msg);
                    }

                    @Override
                    public void onNoAd(int code, String msg) {
                        loadError(code + ":" + msg);
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }

                    @Override
                    public void onLpClosed() {
                    }
                });
    }

    @Override
    public String getPlatform() {
        return "baidu";
    }
}
