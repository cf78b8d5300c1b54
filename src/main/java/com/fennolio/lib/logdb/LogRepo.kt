package com.fennolio.lib.logdb

import com.wsj.commonlib.utils.LogUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList

/**
 * Keeps the latest log lines, each with its time.
 */
class LogRepo private constructor() {
    private val logs = LinkedList<String>()

    fun addLog(log: String) {
        val line = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()) + " " + log
        synchronized(logs) {
            logs.add(line)
            if (logs.size > MAX) {
                logs.removeFirst()
            }
        }
        LogUtil.d(line)
    }

    companion object {
        private const val MAX = 500
        private val INSTANCE by lazy { LogRepo() }

        @JvmStatic
        fun getInstance(): LogRepo = INSTANCE
    }
}
