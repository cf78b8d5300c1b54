package com.fennolio.lib.specialeffects.entity

/**
 * One particle of an effect (drop, flake, star, dust): position, speed, which drawable (type),
 * and an angle or alpha (degree); x_d and y_d are its drift directions (1 or -1).
 */
class Rain(
    var x: Float,
    var y: Float,
    var speed: Int,
    var type: Int = 0,
    var degree: Int = 0
) {
    var x_d = 1
    var y_d = 1
}
