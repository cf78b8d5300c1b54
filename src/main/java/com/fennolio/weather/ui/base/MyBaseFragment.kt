/*
 * Provides a base fragment that ties shared chores to the fragment lifecycle. On attach it records
 * the host activity and sets the status bar text colour from isDark. When the view is destroyed it
 * cancels coroutine children, clears the collected Rx disposables and dismisses the loading
 * dialog. Rewarded-video playback goes to the application object when it implements the matching
 * hold interface. Otherwise an AdVideo is built here, and its callbacks hide the loading indicator
 * and report the outcome. mActivity must be set by onAttach before showLoading, playVideo2,
 * resetStatusBarColor or showBaseDialog run.
 */
package com.fennolio.weather.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.raltelin.CommonHost
import com.raltelin.ad.video.AdVideo
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.base.HoldPlayVideoInterface
import com.jy.common.base.HoldPlayVideoInterface2
import com.jy.common.base.LoadingInterface
import com.jy.common.dialog.LoadProgressDialog
import com.jy.utils.utils.StatusBars
import com.jy.utils.utils.ToastTools
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import org.greenrobot.eventbus.EventBus

@Keep
abstract class MyBaseFragment : Fragment(), CoroutineScope, LoadingInterface {

    /**
     * Created lazily by showLoading and reused afterwards, so repeated calls show the same dialog
     * instance.
     */
    private var loadingPopView: LoadProgressDialog? = null

    lateinit var mActivity: Activity
    lateinit var mFragment: MyBaseFragment
    private var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Coroutines launched on this fragment run on the Default dispatcher; onDestroyView cancels
     * only the children, so the scope's job stays active for launches after the view is recreated.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    var rootView:View? = null

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Subclasses return true to have onDestroyView unregister them from the default EventBus.
     */
    open fun isRegisterEventBus() = false

    /**
     * Passed to StatusBars.setStatusBarTextColor on attach and on every resetStatusBarColor call.
     */
    open fun isDark() = true

    /**
     * The container is created on first use; clear in onDestroyView disposes everything added but
     * leaves the container reusable for later additions.
     */
    fun addDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable)
    }

    override fun hideLoading() {
        loadingPopView?.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a context that is not an Activity.
        mActivity = (context as Activity?)!!
        resetStatusBarColor()
    }


    override fun onDestroyView() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        coroutineContext.cancelChildren()

        mCompositeDisposable?.clear()

        hideLoading()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * block receives false when the ad reports an error and true when it is closed. When the
     * application implements HoldPlayVideoInterface, that object decides when block runs. With
     * app_type 1 a long toast is shown instead of the loading dialog.
     */
    fun playVideo(adPostion: String, isFullVideo: Boolean, block: (Boolean) -> Unit) {
        val app = BaseApplication.getBaseApplication()
        if (app is HoldPlayVideoInterface) {
            app.playVideo(this, activity, adPostion, isFullVideo, block)
        } else {
            if (CommonHost.app_type == 1) {
                ToastTools.showLong("正在加载视频~")
            } else {
                showLoading()
            }
            AdVideo(activity, adPostion, isFullVideo).setActivityFinishCallback {
                hideLoading()
            }.setExposureCall {
                hideLoading()
            }.setErrorCallback {
                hideLoading()
                block(false)
            }.setCloseCallback {
                hideLoading()
                block(true)
            }.playVideo()
        }
    }

    fun playVideo2(
        adPostion: String,
        isFullVideo: Boolean,
        block: (HoldPlayVideoInterface2.PlayVideoResult) -> Unit
    ) {

        val app = BaseApplication.getBaseApplication()
        if (app is HoldPlayVideoInterface2) {
            app.playVideo2(this, mActivity, adPostion, isFullVideo, block)
        } else {
            if (CommonHost.app_type == 1) {
                ToastTools.showLong("正在加载视频~")
            } else {
                showLoading()
            }
            // Declared before assignment so the error and close callbacks can read curAdId from
            // the instance they are attached to; adVideo is assigned before playVideo is called.
            lateinit var adVideo: AdVideo
            adVideo = AdVideo(mActivity, adPostion, isFullVideo).setActivityFinishCallback {
                hideLoading()
            }.setExposureCall {
                hideLoading()
            }.setErrorCallback {
                hideLoading()
                block(HoldPlayVideoInterface2.PlayVideoResult(adVideo.curAdId.toString(), false))
            }.setCloseCallback {
                hideLoading()
                block(HoldPlayVideoInterface2.PlayVideoResult(adVideo.curAdId.toString(), true))
            }
            adVideo.playVideo()
        }
    }

    fun resetStatusBarColor() {
        StatusBars.setStatusBarTextColor(mActivity, isDark())
    }

    /**
     * Unlike addDisposable, this runs block immediately and tracks the Disposable it returns, so
     * the work has already started when it is added.
     */
    fun rxRun(block: () -> Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(block())
    }

    /**
     * 显示基础Dialog
     * @param dialog 提示框数据
     */
    fun showBaseDialog(dialog: BaseDialog) {
        if (!(mActivity == null || mActivity.isFinishing)) {
            Tools.showCommonDialog(mActivity, dialog)
        }
    }

    /**
     * Nothing is shown while the activity is finishing, and any exception from show is printed
     * instead of being thrown.
     */
    override fun showLoading() {
        if (loadingPopView == null) {
            loadingPopView = LoadProgressDialog(mActivity)
        }
        try {
            if (!mActivity.isFinishing) {
                loadingPopView!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
