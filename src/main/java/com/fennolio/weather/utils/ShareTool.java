/*
 * Captures a share image from the current screen and hands it to the Umeng share SDK for one
 * chosen platform, reporting the outcome through a weakly held ShareBack. shareHome and shareLive
 * store the callback, platform and activity in static fields. On an io thread they then run
 * clipBg2 or clipBg3, which build a share view with a creator class, pause, remove it, render it
 * to a bitmap and pass that to share or share2. Because that state is static, a second call made
 * before the first finishes replaces the callback and platform that the first capture will later
 * read.
 */
package com.fennolio.weather.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennolio.weather.R;
import com.fennolio.weather.adapter.ViewPagerAdapter;
import com.jy.common.BaseApplication;
import com.jy.common.Tools;
import com.jy.common.base.BaseActivity;
import com.jy.klgy.dialog.ShareLinkDialog;
import com.jy.utils.AppGlobals;
import com.jy.utils.utils.ToastTools;
import com.jy.utils.utils.UI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ShareTool {

    /**
     * Held weakly so that a capture still waiting on the io thread does not keep a finished
     * activity in memory. If the activity has been collected by the time the task runs, nothing is
     * captured and the callback is never called.
     */
    public static WeakReference<Activity> activityWeakReference;
    /**
     * In the shown code this is used only as the monitor object for the timed waits in clipBg2 and
     * clipBg3.
     */
    public static String msg = "asda";

    /**
     * Receives true from a share's onResult, and false from onError or from any exception thrown
     * while capturing. Share start and cancel report nothing here, so a caller cannot rely on
     * getting exactly one answer.
     */
    public interface ShareBack {
        void back(boolean success);
    }

    /**
     * Weak, so a callback that nothing else references can be collected and its result silently
     * dropped. Every reader therefore checks both the reference and get() for null.
     */
    public static WeakReference<ShareBack> shareBack;
    /**
     * Read by share and share2 when the ShareAction is built, not when shareHome or shareLive is
     * called. A later call therefore changes the platform for a capture still in progress.
     */
    public static SHARE_MEDIA share_media;

    /**
     * Allocates a w by h ARGB_8888 bitmap at 4 bytes a pixel, so 1080 by 1920 takes about 8.3 MB.
     * It then lays the view out with top scrolly and bottom h at the view's own width rather than
     * w, and draws it from the canvas origin. Content beyond w or h is cut off, and uncovered
     * areas stay transparent. Because layout is called on the view itself, an attached view is
     * also moved until its next layout pass.
     */
    public static Bitmap cacheBitmap2(View view, int scrolly, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        //把该视图上的控件布局在该画布上
        view.layout(0, scrolly, view.getWidth(), h);
        view.draw(canvas);
        return bitmap;
    }

    @SuppressLint("MissingInflatedId")
    private static void clipBg(Activity activity) {

        int[] location;
        View buttom = null;
        View top = null;
        View decorView;
        View drawerLayout;

        ViewPager viewPager;

        decorView = activity.getWindow().getDecorView();
        drawerLayout = decorView.findViewById(R.id.drawer_layout);
        viewPager = drawerLayout.findViewById(R.id.view_pager);
        location = new int[2];//获取在当前窗体的绝对坐标
        View bannerPar = drawerLayout.findViewById(R.id.bannerParLayout);
        bannerPar.getLocationInWindow(location);

        int topPadding = location[1] + bannerPar.getMeasuredHeight();
        if (viewPager != null) {
            int cu = viewPager.getCurrentItem();
            buttom = ((ViewPagerAdapter) viewPager.getAdapter()).getItem(cu).getView().findViewById(R.id.myNestedScrollView);
            top = drawerLayout.findViewById(R.id.rootx);
        }

        int realHeight;
        int heightPadding;
        heightPadding = 0;

        realHeight = topPadding;


        int forceW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int forceH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View header = android.view.LayoutInflater.from(activity).inflate(R.layout.layout_home_title_proxy, null);
        TextView tv_location = header.findViewById(R.id.tv_location);
        tv_location.setText(CityUtils.getCurrentCityName());
        header.measure(forceW, forceH);
        header.findViewById(R.id.im_share).setVisibility(View.GONE);
        header.setDrawingCacheEnabled(true);

        Bitmap head = cacheBitmap2(header, 0, drawerLayout.getWidth(), header.getMeasuredHeight());

        buttom.getLocationInWindow(new int[2]);
        //创建Bitmap
        Bitmap topBitmap = cacheBitmap2(top, 0, top.getWidth(), realHeight);
        Bitmap bottomBitmap = cacheBitmap2(buttom, 0 - heightPadding, drawerLayout.getWidth(), realHeight);
        // The output is sized to bottomBitmap, so drawing bottomBitmap lower by the header height
        // clips its last head.getHeight() pixels.
        Bitmap bm = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        //绘制
        Paint paint = new Paint();
        c.drawBitmap(topBitmap, 0, 0, paint);
        c.drawBitmap(head, 0, 0, paint);
        c.drawBitmap(bottomBitmap, 0, head.getHeight(), paint);
        saveFile("nn2.png", bm);
        ArrayList<Bitmap> list = new ArrayList<>();
        list.add(bm);
        View qrFooterView = android.view.LayoutInflater.from(activity).inflate(R.layout.share_bottom_code, null);
        Bitmap qr = QRcode.generateBitmap("http://www.baidu.com", UI.dip2px(50), UI.dip2px(50), true);
        ImageView im = qrFooterView.findViewById(R.id.erweima);
        im.setImageBitmap(qr);
        qrFooterView.setDrawingCacheEnabled(true);
        qrFooterView.measure(forceW, forceH);
        qrFooterView.requestLayout();
        Bitmap qrFooterBitmap = cacheBitmap2(qrFooterView, 0, drawerLayout.getWidth(), UI.dip2px(123));
        list.add(qrFooterBitmap);
        UI.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastTools.show("截取成功");
            }
        }, 1);
        saveFile("nn.png", drawMulti(list));
    }

    /**
     * Runs on the io thread started by shareHome. Each synchronized wait on msg pauses for up to
     * its timeout, 500 ms and then 100 ms, unless another thread notifies msg, which separates
     * createView, removeView and rendering in time. An interrupt is only printed and the steps
     * carry on. The cast to BaseActivity throws ClassCastException for any other activity, which
     * reaches the error consumer in shareHome and reports false.
     */
    private static void clipBg2(Activity activity) throws ParseException {

        ShareViewCreater shareViewCreater = new ShareViewCreater();
        shareViewCreater.createView(activity);
        synchronized (msg) {
            try {
                msg.wait(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        View view = shareViewCreater.removeView(activity);
        synchronized (msg) {
            try {
                msg.wait(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A null view from removeView ends the flow with no share and no callback.
        if (view != null) {
            Bitmap bitmap = shareViewCreater.cretearBitmap(view);
            saveFile("nnx.png", bitmap);
            share((BaseActivity) activity, bitmap);
        }

    }

    /**
     * Follows the same create, wait, remove, wait sequence as clipBg2 using LiveShareViewCreater,
     * is run from shareLive, and shares through share2, which accepts any Activity, so no cast is
     * needed.
     */
    private static void clipBg3(Activity activity) throws ParseException {

        LiveShareViewCreater shareViewCreater = new LiveShareViewCreater();
        shareViewCreater.createView(activity);
        synchronized (msg) {
            try {
                msg.wait(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        View view = shareViewCreater.removeView(activity);
        synchronized (msg) {
            try {
                msg.wait(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Any exception from rendering or sharing propagates to shareLive's error consumer, which
        // reports false.
        Bitmap bitmap = shareViewCreater.cretearBitmap(view);
        saveFile("mmd.png", bitmap);
        share2(activity, bitmap);


    }

    private static void saveFile(String name, Bitmap bm) {

    }

    /**
     * 多张 bitmap 上下合并
     */
    private static Bitmap drawMulti(ArrayList<Bitmap> bitmaps) {
        // The paint's anti-aliasing applies to every bitmap drawn below. The result's size comes
        // from the loop that follows: it is as wide as the widest input and as tall as all heights
        // added. For example, 1080x1500 and 1080x369 give 1080x1869.
        Paint paint = new Paint();

        paint.setAntiAlias(true);


        // An empty list throws IndexOutOfBoundsException here, because the first bitmap is read
        // unconditionally.
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();
        for (int i = 1; i < bitmaps.size(); i++) {
            //取最宽
            if (width < bitmaps.get(i).getWidth()) {
                width = bitmaps.get(i).getWidth();
            }
            //取总高度
            height += bitmaps.get(i).getHeight();
        }

        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // The background fill shows through wherever a narrower input leaves a strip on its right,
        // and wherever an input has transparent pixels.
        canvas.drawColor(Color.parseColor("#F9F9F9"));
        canvas.drawBitmap(bitmaps.get(0), 0, 0, paint);

        // t is the running top edge. In the 1500 and 369 example the second bitmap is drawn at y
        // 1500, and every bitmap is drawn at x 0.
        int t = bitmaps.get(0).getHeight();//移动位置
        for (int i = 1; i < bitmaps.size(); i++) {
            canvas.drawBitmap(bitmaps.get(i), 0, t, paint);
            t += bitmaps.get(i).getHeight();
        }

        return bm;
    }

    /**
     * 保存bitmap输出的流中
     */
    public static void saveBitmapAsPng(Bitmap bitmap, File file) {
        //压缩保存到本地
        FileOutputStream outputStream = null;
        // Creates or truncates the file. FileNotFoundException and IOException are printed and
        // swallowed, so the caller gets no sign that writing failed.
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the bitmap in a UMImage with QUALITY compression, uses the same bitmap as the
     * thumbnail, and shares it with the app name as text to the platform currently in share_media.
     * onResult and onError relay true or false to the weakly held ShareBack. onError also shows a
     * ShareLinkDialog on the given activity, while onStart and onCancel do nothing.
     */
    private static void share(final BaseActivity weakReference, Bitmap bitmap) {
        UMImage umWeb = new UMImage(AppGlobals.getApplication().getApplicationContext(), bitmap);
        umWeb.setThumb(new UMImage(AppGlobals.getApplication().getApplicationContext(), bitmap));
        umWeb.compressStyle = UMImage.CompressStyle.QUALITY;

        new ShareAction(weakReference)
                .setPlatform(share_media)
                //分享标题
                .withText(BaseApplication.getBaseApplication().getAppName())
                //分享描述
                .withText("")
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    /**
                     * @descrption 分享开始的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform) {


                    }

                    /**
                     * @descrption 分享成功的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Both checks are needed: the field is null before any share call, and
                        // get() is null once the callback has been collected.
                        if (shareBack != null) {
                            if (shareBack.get() != null) {
                                shareBack.get().back(true);
                            }
                        }

                    }

                    /**
                     * @descrption 分享失败的回调
                     * @param platform 平台类型
                     * @param t        错误原因
                     */
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        if (shareBack != null) {
                            if (shareBack.get() != null) {
                                shareBack.get().back(false);
                            }
                        }
                        Tools.showCommonDialog(weakReference, new ShareLinkDialog(weakReference), true);
                    }

                    /**
                     * @descrption 分享取消的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                }).share();


    }

    /**
     * Behaves like share but takes a plain Activity, so the live path works for activities that
     * are not BaseActivity.
     */
    private static void share2(final Activity weakReference, Bitmap bitmap) {
        UMImage umWeb = new UMImage(AppGlobals.getApplication().getApplicationContext(), bitmap);
        umWeb.setThumb(new UMImage(AppGlobals.getApplication().getApplicationContext(), bitmap));
        umWeb.compressStyle = UMImage.CompressStyle.QUALITY;

        new ShareAction(weakReference)
                .setPlatform(share_media)
                //分享标题
                .withText(BaseApplication.getBaseApplication().getAppName())
                //分享描述
                .withText("")
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    /**
                     * @descrption 分享开始的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform) {


                    }

                    /**
                     * @descrption 分享成功的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        if (shareBack != null) {
                            if (shareBack.get() != null) {
                                shareBack.get().back(true);
                            }
                        }

                    }

                    /**
                     * @descrption 分享失败的回调
                     * @param platform 平台类型
                     * @param t        错误原因
                     */
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        if (shareBack != null) {
                            if (shareBack.get() != null) {
                                shareBack.get().back(false);
                            }
                        }
                        Tools.showCommonDialog(weakReference, new ShareLinkDialog(weakReference), true);
                    }

                    /**
                     * @descrption 分享取消的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                }).share();


    }

    /**
     * Entry point for sharing the main screen. It records the callback, platform and activity in
     * the static fields before scheduling, because the background task reads those fields rather
     * than these arguments. The method returns at once, and the result arrives later through
     * shareBack.
     */
    public static void shareHome(Activity context, SHARE_MEDIA weiBo, ShareBack shareBack) {
        ShareTool.shareBack = new WeakReference<>(shareBack);
        ShareTool.share_media = weiBo;
        activityWeakReference = new WeakReference<>(context);
        // A zero-second timer on the io scheduler moves the capture off the calling thread, so the
        // wait calls in clipBg2 block a background thread rather than the UI. Exceptions thrown
        // there, including ParseException, reach the error consumer, which prints them and reports
        // failure to the callback.
        Observable.timer(0, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // If the activity is gone by now, the task ends quietly with neither a share nor a
                // callback.
                if (activityWeakReference != null) {
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        clipBg2(activity);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Reads the current static shareBack, which a later share call may already have
                // replaced with a different callback.
                if (ShareTool.shareBack != null) {
                    ShareBack back = ShareTool.shareBack.get();
                    if (back != null) {
                        back.back(false);
                    }
                }
            }
        });

    }

    /**
     * Uses the same scheduling and static state as shareHome but runs clipBg3, so any exception
     * from the live capture or share2 reaches the error consumer below and reports false.
     */
    public static void shareLive(Activity context, SHARE_MEDIA weiBo, ShareBack shareBack) {
        ShareTool.shareBack = new WeakReference<>(shareBack);
        ShareTool.share_media = weiBo;
        activityWeakReference = new WeakReference<>(context);
        Observable.timer(0, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (activityWeakReference != null) {
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        clipBg3(activity);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (ShareTool.shareBack != null) {
                    ShareBack back = ShareTool.shareBack.get();
                    if (back != null) {
                        back.back(false);
                    }
                }
            }
        });

    }


}
