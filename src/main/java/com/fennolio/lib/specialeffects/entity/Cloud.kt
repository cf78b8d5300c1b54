package com.fennolio.lib.specialeffects.entity

/**
 * One cloud layer of an effect: position, speed (or scale), and which drawable (type).
 */
class Cloud(var x: Float, var y: Float, var speed: Float, var type: Int)
