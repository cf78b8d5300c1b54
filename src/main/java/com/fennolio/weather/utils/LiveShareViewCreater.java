package com.fennolio.weather.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fennolio.weather.R;

/**
 * Builds the life-index share card: a picture of the current screen's content above the QR code
 * strip. Same threading as ShareViewCreater.
 */
public class LiveShareViewCreater extends ShareViewCreater {

    @Override
    protected View buildView(Activity activity, String dateText) {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_live_view, null);
        View content = activity.findViewById(android.R.id.content);
        if (content != null && content.getWidth() > 0 && content.getHeight() > 0) {
            Bitmap screen = cretearBitmap(content);
            ((ImageView) view.findViewById(R.id.shareScreen)).setImageBitmap(screen);
        }
        fillCode(view);
        return view;
    }
}
