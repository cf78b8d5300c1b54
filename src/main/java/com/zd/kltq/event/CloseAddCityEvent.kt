package com.zd.kltq.event

/** Closes the add-city screens once a city is added. */
class CloseAddCityEvent
