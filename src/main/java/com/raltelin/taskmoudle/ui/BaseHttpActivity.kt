/*
 * Gives subclass activities a TaskApi, fetched from ApiService on first use.
 */
package com.raltelin.taskmoudle.ui

import com.raltelin.taskmoudle.net.TaskApi
import com.jy.common.base.BaseActivity

abstract class BaseHttpActivity : BaseActivity() {
    /**
     * Read once on first access, then cached for this activity.
     */
    val appApi: TaskApi by lazy {
        ApiService.appApi
    }
}
