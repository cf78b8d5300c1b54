package com.zd.kltq.event

/** Posted when the consent screen is accepted, so the splash goes on. */
class WanliuEvent
