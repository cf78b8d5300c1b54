package com.zd.kltq.event

/** Posted when location is refused or fails. */
class NotAllowLocEvent
