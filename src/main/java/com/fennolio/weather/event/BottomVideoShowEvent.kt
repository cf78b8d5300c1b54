package com.fennolio.weather.event

/** Posted when the draw-video page shows, so the bottom bar is shown again. */
class BottomVideoShowEvent
