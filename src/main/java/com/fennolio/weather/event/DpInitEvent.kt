package com.fennolio.weather.event

/** Posted when the content SDK's start-up ends; isSucc tells whether it worked. */
class DpInitEvent(val isSucc: Boolean)
