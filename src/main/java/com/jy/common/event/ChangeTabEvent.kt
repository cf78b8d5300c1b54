package com.jy.common.event

/** Asks the main page to show the tab at index. */
class ChangeTabEvent(val index: Int)
