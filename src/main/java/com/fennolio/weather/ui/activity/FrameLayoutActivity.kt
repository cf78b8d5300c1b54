/*
 * Hosts one fragment whose class is chosen at launch. startActivity puts the class name in the
 * "cls" extra, and initUI creates that class by reflection, passes the name as a "from" argument
 * and adds it to frameLayout.
 */
package com.fennolio.weather.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.fennolio.weather.R
import com.jy.common.base.BaseActivity

@Keep
class FrameLayoutActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, cls: Class<*>) {
            var intent = Intent(context, FrameLayoutActivity::class.java)
            intent.putExtra("cls", cls.name)
            context.startActivity(intent)
        }
    }

    override fun initUI() {
        val intent = intent
        // When the fragment manager has already restored a fragment into the container, creation
        // is skipped, so recreating the activity adds no second copy.
        if (intent != null && supportFragmentManager.findFragmentById(R.id.frameLayout) == null) {
            val clazz = intent.getStringExtra("cls")
            // The class needs a public no-arg constructor, and a missing "cls" extra makes the
            // not-null assertion throw.
            val newInstance = Class.forName(clazz!!).newInstance()
            val bundle = Bundle()
            bundle.putString("from", clazz)
            // A non-Fragment class is created but never added.
            if (newInstance is Fragment) {
                newInstance.arguments = bundle
                supportFragmentManager.beginTransaction()
                    .add(R.id.frameLayout, newInstance).commit()
            }
        }
    }

    override fun initData() {
    }


    override fun layoutId(): Int {
        return R.layout.act_fragment_fm
    }
}
