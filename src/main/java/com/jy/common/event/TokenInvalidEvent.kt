package com.jy.common.event

/** Posted when the login token is no longer valid. */
class TokenInvalidEvent
