package com.fennolio.weather.utils

/**
 * A callback map as one log line: "key=value, key=value"; "null" for no map.
 */
fun flatten(map: Map<String, Any?>?): String {
    if (map == null) return "null"
    return map.entries.joinToString(", ") { "${it.key}=${it.value}" }
}
