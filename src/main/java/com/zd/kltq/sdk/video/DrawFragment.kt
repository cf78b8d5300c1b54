/*
 * Hosts the SDK's draw-style video widget by placing the widget's own fragment into fl_container
 * as a child fragment. The widget can only be built after MediaInitHelper.isDPInited is true.
 * Until then initDrawWidget retries every 100 ms, and a successful DpInitEvent from EventBus also
 * triggers init(). Once the child is placed, the fragment posts BottomVideoShowEvent. Pause,
 * resume, hidden and visibility-hint changes are passed on to the child by hand.
 */
package com.zd.kltq.sdk.video

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.fennolio.weather.event.BottomVideoShowEvent
import com.fennolio.weather.event.DpInitEvent
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.jy.utils.utils.UI
import com.zd.hltq.R
import com.zd.kltq.ui.fm.DPHolder
import com.zd.kltq.utils.PublicUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class DrawFragment : Fragment() {
    /**
     * Stays null until initDrawWidget builds it, so every lifecycle forward below uses safe calls.
     */
    private var dpWidget: IDPWidget? = null //SDK视频控件
    /**
     * Cached so a later onCreateView returns the same view instead of inflating a new one.
     */
    var rootView: View? = null
    /**
     * Set before the widget is built, so init() will not build a second widget.
     */
    private var isInited = false
    /**
     * Handle to the pending retry, kept so it can be cancelled before rescheduling or in
     * onDestroyView.
     */
    private var delayTesk: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDestroyView unregisters this fragment, so onViewCreated registers it again when the
        // view is recreated.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView != null) {
            return rootView
        }
        // Inflated with no parent and attachToRoot false, because the fragment framework attaches
        // the returned view itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.media_fragment_wrapper, null, false).apply {
                this@DrawFragment.rootView = this
            }
        return view
    }

    private fun initDrawWidget() {
        if (!MediaInitHelper.isDPInited) {
            // SDK not ready yet, retry shortly
            delayTesk?.dispose()
            delayTesk = PublicUtils.delayTask({
                initDrawWidget()
            }, 100)
            return
        }
        // Flagged before the build and attach, so a DpInitEvent that arrives meanwhile returns
        // early in init().
        isInited = true
        dpWidget = DPHolder.getInstance().buildDrawWidget(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(3)
                .titleTopMargin(35)
                .bottomOffset(50)
                .hideClose(false, null)
                .listener(object : IDPDrawListener() {
                    private fun hideCloseImage() {
                        UI.runOnUIThread {
                            rootView
                        }
                    }

                    override fun onDPRequestStart(map: Map<String, Any>?) {
                        Log.d(TAG, "onDPRequestStart")
                        hideCloseImage()
                    }

                    override fun onDPRequestSuccess(list: List<Map<String, Any>>) {
                        Log.d(TAG, "onDPRequestSuccess")
                        hideCloseImage()
                    }

                    override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                        Log.d(TAG, "onDPRequestFail")
                        hideCloseImage()
                    }

                    override fun onDPClickAvatar(map: Map<String, Any>) {
                        Log.d(TAG, "onDPClickAvatar")
                    }

                    override fun onDPClickAuthorName(map: Map<String, Any>) {
                        Log.d(TAG, "onDPClickAuthorName")
                    }

                    override fun onDPVideoPlay(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoPlay")
                        hideCloseImage()

                    }

                    override fun onDPVideoPause(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoPause")
                    }

                    override fun onDPVideoContinue(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoContinue")
                    }

                    override fun onDPVideoCompletion(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoCompletion: ")
                        hideCloseImage()
                    }

                    override fun onDPClose() {
                        Log.d(TAG, "onDPClose")
                    }

                    override fun onDPRefreshFinish() {
                        Log.d(TAG, "onDPRefreshFinish")
                        hideCloseImage()
                    }

                    override fun onDPClickLike(
                        isLike: Boolean,
                        map: Map<String, Any>
                    ) {
                        Log.d(TAG, "onDPClickLike")
                    }

                    override fun onDPClickShare(map: MutableMap<String, Any>?) {
                        Log.d(TAG, "onDPClickShare $map")
                    }

                    override fun onDPClickComment(map: Map<String, Any>) {
                        Log.d(TAG, "onDPClickComment")
                    }

                    override fun onDPVideoOver(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoOver")
                        hideCloseImage()

                    }

                    override fun onDPPageChange(position: Int) {
                        Log.d(TAG, "onDPPageChange: $position")
                        hideCloseImage()
                    }
                })
        )
        // The new child starts with this fragment's current visibility hint instead of its
        // default.
        dpWidget?.fragment?.userVisibleHint = userVisibleHint
        dpWidget?.apply {
            // Only an attached fragment can use childFragmentManager. If it is not attached, the
            // widget stays built but is never placed, and init() will not retry because isInited
            // is already true.
            if (!isAdded) return@apply
            val transaction = childFragmentManager.beginTransaction()
            // Commits right away so the child exists before the event below is posted, and does
            // not throw if state has already been saved.
            transaction.replace(R.id.fl_container, this.fragment).commitNowAllowingStateLoss()

            // Posted only after the child is placed, so subscribers see the video in place.
            EventBus.getDefault().post(BottomVideoShowEvent())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dpInitEvent(dpInitEvent: DpInitEvent) {
        // Failed SDK initialisation is ignored here. Polling in initDrawWidget keeps waiting on
        // the flag.
        if (dpInitEvent.isSucc) {
            init()
        }
    }

    fun init() {
        if (isInited) return
        initDrawWidget()
    }

    override fun onDestroyView() {
        // Cancels a pending retry so it cannot build a widget for a view that is gone.
        delayTesk?.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d(TAG, "onHiddenChanged $hidden")
        // The SDK fragment is a child, so these hosting-state changes are passed on to it
        // directly.
        dpWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        dpWidget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        dpWidget?.fragment?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first call may only schedule the 100 ms polling if the SDK is not ready yet.
        init()
        // EventBus throws when the same subscriber registers twice, hence this check. onCreate
        // already registered it the first time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint $isVisibleToUser")
        dpWidget?.fragment?.userVisibleHint = isVisibleToUser
    }

    companion object {
        const val TAG = "DrawFragment"
        fun newInstance(): Fragment {
            return DrawFragment()
        }
    }

}
