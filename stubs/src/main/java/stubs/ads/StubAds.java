package stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared part of the ad SDK stand-ins (GroMore, Pangle, DP, Kuaishou, GDT, Baidu; none is served): the run's
 * settings, the main-thread callbacks, the plain ad view and the record of win/loss notices.
 * Settings (Java system properties): stub.ad.price.&lt;sdk&gt; is the eCPM in fen (default 100) and
 * stub.ad.fill.&lt;sdk&gt;=false makes loads fail; sdk is gromore, pangle, dp, kuaishou, gdt or baidu.
 */
public final class StubAds {
    public static final int NO_FILL_CODE = 20001;
    public static final String NO_FILL_MSG = "no ad (stand-in, stub.ad.fill set to false)";

    /** Win/loss notices in the order sent, e.g. "gdt RewardVideoAD sendWinNotification {...}". */
    public static final List<String> NOTICES = Collections.synchronizedList(new ArrayList<String>());

    private StubAds() {
    }

    public static int price(String sdk) {
        return Integer.getInteger("stub.ad.price." + sdk, 100);
    }

    public static boolean fills(String sdk) {
        return !"false".equals(System.getProperty("stub.ad.fill." + sdk));
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static View adView(Context context, String sdk) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        view.setContentDescription("ad " + sdk);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Puts the ad view in the container in place of what it held. */
    public static View showIn(ViewGroup container, String sdk) {
        View view = adView(container.getContext(), sdk);
        container.removeAllViews();
        container.addView(view);
        return view;
    }

    public static void notice(String sdk, String what, Object detail) {
        String line = sdk + " " + what + " " + detail;
        NOTICES.add(line);
        Log.i("StubAds", line);
    }
}
