/*
 * Displays a bitmap supplied by AltWidgetModel as the screen's background image.
 */
package com.fennolio.weather.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.Keep
import com.fennolio.weather.databinding.AltWidgetActBinding
import com.fennolio.weather.ui.activity.vm.AltWidgetModel
import com.fennolio.weather.ui.base.BaseVmActivity

@Keep
class AltWidgetActivity : BaseVmActivity<AltWidgetActBinding, AltWidgetModel>() {

    override fun bindView(): AltWidgetActBinding {
        return AltWidgetActBinding.inflate(layoutInflater)
    }

    override fun prepareData(intent: Intent?) {

    }

    override fun initData() {

    }

    override fun initView() {
        // The observer is registered before getWindowDrawable is called, so the bitmap that call
        // produces reaches mBinding.bg.
        viewModel.windowBitmap.observe(this) { it: Bitmap ->
            mBinding.bg.setImageBitmap(it)
        }
        viewModel.getWindowDrawable()

    }

    override fun initEvent() {

    }
}
