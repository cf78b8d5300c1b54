package com.raltelin.taskmoudle.resp

import androidx.annotation.Keep

/** The user's bonus stars: time-limited stars, today's bonus and the bonus so far (yuan). */
@Keep
class MyRed(
    val timeLimit: Int = 0,
    val todayBonus: String = "0",
    val sumBonus: String = "0"
)
