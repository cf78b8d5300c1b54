/*
 * Hosts the task screen by placing a TaskFragment in R.id.framelayout. If the application
 * implements TaskFragmentProxyInterface, it supplies the fragment through getProxyFragment();
 * otherwise a new TaskFragment is used. Other code opens this screen through jump.
 */
package com.raltelin.taskmoudle.ui

import android.content.Context
import android.content.Intent
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.TaskFragmentProxyInterface
import com.raltelin.taskmoudle.fragment.TaskFragment
import com.jy.common.BaseApplication
import com.jy.common.base.BaseActivity
import com.jy.utils.um.Report

class TaskActivity : BaseActivity() {

    override fun isDark(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun jump(context: Context, json: String) {
            val intent = Intent(context, TaskActivity::class.java)
            intent.putExtra("json", json)
            context.startActivity(intent)
        }
    }

    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.act_task


    override fun initUI() {
        // If building or adding the fragment throws, the container stays empty, but the report
        // below still runs.
        try {
            var fragment: TaskFragment? = null
            if (BaseApplication.getBaseApplication() is TaskFragmentProxyInterface) {
                fragment = (BaseApplication.getBaseApplication() as TaskFragmentProxyInterface).getProxyFragment()
            } else {
                fragment = TaskFragment()
            }
            // The tag check stops a second copy being added when the activity is recreated and the
            // fragment manager has already restored the earlier fragment.
            if (supportFragmentManager.findFragmentByTag("taskFragment") == null)
                supportFragmentManager.beginTransaction()
                        .add(R.id.framelayout, fragment, "taskFragment").commit()
        } catch (ex: Exception) {

        }
        Report.onEvent("")
    }

}
