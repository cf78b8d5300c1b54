/*
 * Base for reward-video ("shipin") ads: handleShow and handleClick report once each and notify
 * rewardListener. markRewarded sets isReward, and handleClose reads it to decide between onAdClose
 * and onError, so a reward must be marked before the close for the close to count as success.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.pelvonia.ad.i.IAdRewardListener;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.sdk.A4Manager;

public abstract class RewardVideoAd3  extends BaseAdInfoBean {
    public IAdRewardListener rewardListener;

    @Override
    public String getAdType() {
        return "shipin";
    }
    public RewardVideoAd3 setRewardListener(IAdRewardListener listener) {
        this.rewardListener = listener;
        return this;
    }

    public abstract void showAd(Activity activity);

    /**
     * Only the first click uploads the "click" point; the listener is notified before A4Manager.
     */
    public void handleClick() {
        if(!isClick){
            isClick = true;
            pointUpload("click");
            if (rewardListener != null)
                rewardListener.onAdClick();
            A4Manager.clickAd(adId, getPlatform());
        }
    }

    /**
     * Only the first call stamps showTime, uploads "exposure" and notifies; a failure in the
     * bidding count is caught so onAdShow still fires.
     */
    public void handleShow() {
        if(!isShow) {
            isShow = true;
            showTime = System.currentTimeMillis();
            pointUpload("exposure");
            A4Manager.showAd(adId, getPlatform(), null);

            try {
                AdUtils.updateBiddingShowNum(getPlatform(), getAdType(), adId, getPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (rewardListener != null) {
                rewardListener.onAdShow();
            }
        }
    }

    private boolean closed;

    public void markRewarded(){
        isReward  = true;
    }
    /**
     * Only the first close uploads a point; an ad closed without markRewarded having run reaches
     * the listener as onError rather than onAdClose.
     */
    public void handleClose() {
        if (!closed) {
            closed = true;
            pointUpload(AdPointContent.close);
            if (rewardListener != null) {
                if (isReward) {
                    rewardListener.onAdClose();
                } else
                    rewardListener.onError("\u672A\u5B8C\u6210\u64AD\u653E");
            }
        }
    }
}
