package com.fennolio.weather.event

/** Posted when the weather broadcast audio is ready to play. */
class PlayMusic
