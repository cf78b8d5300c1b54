/*
 * Declares three no-argument callbacks for ad click, show and close, kept from shrinking by @Keep.
 */
package com.pelvonia.ad.i;

import androidx.annotation.Keep;

@Keep
public interface IDatuStateCall {
    void onAdClick();

    void onAdShow();

    void onAdClose();
}
