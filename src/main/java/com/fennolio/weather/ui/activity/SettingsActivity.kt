/*
 * Hosts the settings screen: initView sets the title and swaps a new SettingsFragment into the
 * settings container, bindView inflates the layout binding, and the event, data and intent hooks
 * do nothing.
 */
package com.fennolio.weather.ui.activity

import android.content.Intent
import androidx.annotation.Keep
import com.fennolio.weather.R
import com.fennolio.weather.databinding.ActivitySettingsBinding
import com.fennolio.weather.ui.base.BaseActivity
import com.fennolio.weather.ui.fragment.SettingsFragment

@Keep
class SettingsActivity : BaseActivity<ActivitySettingsBinding>() {
    override fun initView() {
        title = getString(R.string.setting)
        supportFragmentManager.beginTransaction()
            .replace(R.id.settings, SettingsFragment())
            .commit()

    }

    override fun initEvent() {

    }

    override fun initData() {

    }

    override fun prepareData(intent: Intent?) {

    }

    override fun bindView(): ActivitySettingsBinding {
        return ActivitySettingsBinding.inflate(layoutInflater)
    }

}
