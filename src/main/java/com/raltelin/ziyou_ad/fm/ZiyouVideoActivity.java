package com.raltelin.ziyou_ad.fm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.raltelin.CommonHost;
import com.raltelin.ziyou_ad.ZiyouAdCallback;
import com.raltelin.ziyou_ad.bean.ZiyouAdInfoEntity;

/**
 * 自有视频广告：播放视频，看满 time 秒后可关闭并发放奖励，点击视频打开落地页
 */
public class ZiyouVideoActivity extends AppCompatActivity {

    public static String ad_detail_url = CommonHost.host + "/vv/ziyouAd/detail";

    private static ZiyouAdCallback ziyouAdCallback;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ZiyouAdInfoEntity entity;
    private TextView timeTv;
    private int leftTime;
    private boolean isComplete;

    public static void setZiyouAdCallback(ZiyouAdCallback callback) {
        ziyouAdCallback = callback;
    }

    public static void jump(Activity activity, ZiyouAdInfoEntity entity, String json) {
        Intent intent = new Intent(activity, ZiyouVideoActivity.class);
        intent.putExtra("data", new Gson().toJson(entity));
        intent.putExtra("json", json);
        activity.startActivity(intent);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            leftTime--;
            if (leftTime <= 0) {
                isComplete = true;
                timeTv.setText("关闭");
                if (ziyouAdCallback != null) ziyouAdCallback.onAdPlayComplate();
                return;
            }
            timeTv.setText(leftTime + "s");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            entity = new Gson().fromJson(getIntent().getStringExtra("data"), ZiyouAdInfoEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            if (ziyouAdCallback != null) ziyouAdCallback.onNoAd();
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        TextView titleTv = new TextView(this);
        titleTv.setText(entity.title);
        root.addView(titleTv, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.BOTTOM));
        timeTv = new TextView(this);
        timeTv.setPadding(30, 30, 30, 30);
        root.addView(timeTv, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        setContentView(root);

        timeTv.setOnClickListener(v -> {
            if (isComplete) finish();
        });
        root.setOnClickListener(v -> {
            if (ziyouAdCallback != null) ziyouAdCallback.onAdClick(entity.adType, entity.id);
            if (!TextUtils.isEmpty(entity.url)) ZiyouWebActivity.jump(this, entity.url);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (ziyouAdCallback != null) ziyouAdCallback.onAdPlayError();
            return true;
        });
        if (ziyouAdCallback != null) ziyouAdCallback.onAdLoadSuccess();
        if (!TextUtils.isEmpty(entity.video)) {
            videoView.setVideoURI(Uri.parse(entity.video));
            videoView.start();
        }
        if (ziyouAdCallback != null) ziyouAdCallback.onAdShow(entity.adType, entity.id);
        leftTime = entity.time;
        timeTv.setText(leftTime + "s");
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onBackPressed() {
        if (isComplete) super.onBackPressed();
    }

    @Override
    public void finish() {
        handler.removeCallbacks(tick);
        if (entity != null && ziyouAdCallback != null) ziyouAdCallback.onAdClose();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
