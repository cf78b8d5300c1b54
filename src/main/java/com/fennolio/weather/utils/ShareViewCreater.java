package com.fennolio.weather.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolio.lib.utils.WeatherUtil;
import com.fennolio.weather.R;
import com.fennolio.weather.bean.QueryBean;
import com.fennolio.weather.bean.Realtime;
import com.jy.common.Tools;
import com.jy.utils.utils.UI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the home share card: the current city's name, today's date and its cached weather (the
 * "now_<cityId>" query), above the QR code strip. ShareTool calls it from a worker thread, so the
 * view is built and attached on the UI thread (laid out at the window's width, off screen to the
 * right) and taken away again by removeView; cretearBitmap draws it.
 */
public class ShareViewCreater {
    protected volatile View shareView;

    public void createView(final Activity activity) throws ParseException {
        Date today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(Tools.today());
        final String dateText = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(today);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = buildView(activity, dateText);
                attach(activity, view);
            }
        });
    }

    protected View buildView(Activity activity, String dateText) {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_home_view, null);
        ((TextView) view.findViewById(R.id.shareCity)).setText(CityUtils.getCurrentCityName());
        ((TextView) view.findViewById(R.id.shareDate)).setText(dateText);
        QueryBean queryBean = WeatherUtils.getQueryBean("now_" + CityUtils.getCurrentCityID());
        if (queryBean != null && queryBean.getResult() != null && queryBean.getResult().getRealtime() != null) {
            Realtime realtime = queryBean.getResult().getRealtime();
            ((TextView) view.findViewById(R.id.shareTemp)).setText(realtime.getTemperature() + "°");
            ((TextView) view.findViewById(R.id.shareWeather)).setText(WeatherUtil.INSTANCE.convertToText(realtime.getSkycon()));
            double aqi = Double.parseDouble(realtime.getAir_quality().getAqi().getChn());
            ((TextView) view.findViewById(R.id.shareAir)).setText("空气" + WeatherUtil.INSTANCE.airText(aqi));
        }
        fillCode(view);
        return view;
    }

    protected void fillCode(View view) {
        ImageView code = view.findViewById(R.id.erweima);
        code.setImageBitmap(QRcode.generateBitmap("http://www.baidu.com", UI.dip2px(50), UI.dip2px(50), true));
    }

    protected void attach(Activity activity, View view) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : UI.getScreenWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setTranslationX(width);
        decor.addView(view, new FrameLayout.LayoutParams(width, view.getMeasuredHeight()));
        shareView = view;
    }

    /**
     * Returns the card built by createView (null if it was not built yet) and takes it off the
     * window on the UI thread.
     */
    public View removeView(Activity activity) {
        final View view = shareView;
        shareView = null;
        if (view != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
        return view;
    }

    public Bitmap cretearBitmap(View view) {
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
