/*
 * Offers four share targets: WeChat, WeChat Moments, QQ and Qzone. The chosen target goes to
 * ShareTool to share either home or live content, depending on type. Each button dismisses the
 * dialog before sharing, and the cancel button and the backdrop also close it. The backdrop starts
 * transparent in initUI and takes the dialog colour in doAfterShow.
 */
package com.fennolio.weather.dialog

import android.app.Activity
import android.view.View
import com.fennolio.weather.R
import com.fennolio.weather.utils.ShareTool
import com.fennolio.weather.view.TouchImageView
import com.fennolio.weather.view.TouchTextView
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * type is compared with the companion constants. With HTML or any other value, none of the
 * branches run, so each share button only closes the dialog.
 */
class ShareDialog(contextxx: Activity, val type: Int) : BaseDialog(contextxx) {
    companion object {
        val HOME = 1;
        val LIVE = 2;
        val HTML = 3;
    }
    override fun layoutId(): Int {
        return R.layout.dialog_share
    }

    /**
     * Setting the colour after the dialog is shown keeps the backdrop transparent until then.
     */
    override fun doAfterShow() {
        super.doAfterShow()
        findViewById<View>(R.id.content).setBackgroundResource(R.color.dialog_color)
    }
    override fun initUI() {
        findViewById<View>(R.id.content).setBackgroundResource(R.color.trancet)
        findViewById<View>(R.id.content).noDoubleClick {
            dismiss()
        }
        findViewById<TouchTextView>(R.id.cancleBtn).noDoubleClick {
            dismiss()
        }
        findViewById<TouchImageView>(R.id.wxBtn).noDoubleClick {
            dismiss()
            // mActivity comes from the base dialog. The empty trailing lambda passed to ShareTool
            // does nothing with the result.
            if (type == HOME) {
                ShareTool.shareHome(mActivity, SHARE_MEDIA.WEIXIN) {

                }
            } else if (type == LIVE) {
                ShareTool.shareLive(mActivity, SHARE_MEDIA.WEIXIN) {

                }
            }

        }
        findViewById<TouchImageView>(R.id.friendBtn).noDoubleClick {
            dismiss()

            if (type == HOME) {
                ShareTool.shareHome(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE) {

                }
            } else if (type == LIVE) {
                ShareTool.shareLive(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE) {

                }
            }

        }

        findViewById<TouchImageView>(R.id.qqBtn).noDoubleClick {
            dismiss()

            if (type == HOME) {
                ShareTool.shareHome(mActivity, SHARE_MEDIA.QQ) {

                }
            } else if (type == LIVE) {
                ShareTool.shareLive(mActivity, SHARE_MEDIA.QQ) {

                }
            }

        }

        findViewById<TouchImageView>(R.id.qqkjBtn).noDoubleClick {
            dismiss()

            if (type == HOME) {
                ShareTool.shareHome(mActivity, SHARE_MEDIA.QZONE) {

                }
            } else if (type == LIVE) {
                ShareTool.shareLive(mActivity, SHARE_MEDIA.QZONE) {

                }
            }

        }
    }
}
