package com.fennolio.sharelib

import android.view.View

/**
 * Implemented by the application to adjust the invite and withdrawal pages; the pages check
 * `BaseApplication.getBaseApplication() is ShareInterface` before calling it.
 */
interface ShareInterface {
    /** Address of the page that explains the invite income. */
    fun shouyingshuomingUrl(): String

    /** Extra binding of one withdrawal row. */
    fun shareTixianItem(bean: TixianResp, view: View)
}
