package com.raltelin.taskmoudle.ui

import com.raltelin.taskmoudle.net.TaskApi

/** The task module's requests, built on the app's signed ApiService. */
object ApiService {
    val appApi: TaskApi by lazy {
        com.jy.common.net.ApiService.instance.createApi(TaskApi::class.java)
    }
}
