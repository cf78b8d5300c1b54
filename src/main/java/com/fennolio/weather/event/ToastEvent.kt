package com.fennolio.weather.event

/** Asks the player view to show msg as a toast. */
class ToastEvent(@JvmField val msg: String)
