package com.fennolio.lib.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewbinding.ViewBinding

/**
 * A dialog over a view binding, sized as a share of the screen: [widthRatio] and [heightRatio] of
 * its width and height (0 wraps the content).
 */
abstract class BaseDialog<VB : ViewBinding>(
    context: Context,
    private val widthRatio: Float,
    private val heightRatio: Float
) : Dialog(context) {

    /** Made on first use, so a subclass can fill its views before the dialog is shown. */
    val mBinding: VB by lazy { bindView() }

    abstract fun bindView(): VB

    abstract fun initView()

    abstract fun initEvent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val metrics = context.resources.displayMetrics
            setLayout(
                if (widthRatio > 0) (metrics.widthPixels * widthRatio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (heightRatio > 0) (metrics.heightPixels * heightRatio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        initView()
        initEvent()
    }

    /**
     * Lays the dialog under a transparent status bar.
     */
    @Suppress("DEPRECATION")
    fun immersionStatusBar() {
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = Color.TRANSPARENT
        }
    }
}
