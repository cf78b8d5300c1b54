package com.baidu.pushcore

/**
 * Obfuscated name still used by com.jy.common.Tools for the event it posts: EmptyZMarker.
 */
typealias z = EmptyZMarker
