package com.fennolio.weather.event

/** Posted when the saved city list changes. */
class RefreshCityListEvent
