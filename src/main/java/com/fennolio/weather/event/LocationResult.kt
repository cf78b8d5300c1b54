package com.fennolio.weather.event

/** Posted on EventBus when a location attempt ends: result tells success, msg what to show. */
class LocationResult(val result: Boolean, val msg: String = "")
