package com.jy.common.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jy.common.ext.gone
import com.jy.common.ext.invisible
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.utils.utils.StatusBars
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's activities: sets the layout from layoutId(), registers the activity with
 * AppManager (so finishAllActivity reaches it) and with EventBus when asked, then runs initUI()
 * and initData().
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mActivity: BaseActivity

    private var mCompositeDisposable: CompositeDisposable? = null

    abstract fun layoutId(): Int

    abstract fun initUI()

    abstract fun initData()

    open fun isRegisterEventBus() = false

    /** true: dark status-bar text. */
    open fun isDark() = true

    open val isShowAd: Boolean
        get() = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        setContentView(layoutId())
        StatusBars.setStatusBarTextColor(this, isDark())
        AppManager.getAppManager().add(this)
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initUI()
        initData()
    }

    override fun onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        mCompositeDisposable?.clear()
        AppManager.getAppManager().remove(this)
        super.onDestroy()
    }

    fun addDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable)
    }

    /**
     * 显示基础Dialog
     * @param dialog 提示框数据
     */
    fun showBaseDialog(dialog: BaseDialog) {
        if (!isFinishing) {
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(dialog)
                .show()
        }
    }

    fun noDoubleClick(view: View, block: (View) -> Unit) {
        view.noDoubleClick(block)
    }

    fun gone(view: View) {
        view.gone()
    }

    fun visible(view: View) {
        view.visible()
    }

    fun invisible(view: View) {
        view.invisible()
    }
}
