package com.jy.common.event

/** Posted when a reward video has been watched and closed. */
class WatchVideoOverEvent
