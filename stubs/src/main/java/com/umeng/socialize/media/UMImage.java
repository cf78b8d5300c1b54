package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng share's UMImage (share-core is not served): an image to share, with its thumbnail and the way it
 * is to be compressed.
 */
public class UMImage {
    public enum CompressStyle {
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.QUALITY;

    private final Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        String size = bitmap == null ? "no bitmap" : bitmap.getWidth() + "x" + bitmap.getHeight();
        return "UMImage(" + size + ", thumb " + (thumb != null) + ", " + compressStyle + ")";
    }
}
