/*
 * Three named load modes, with no fields or methods of their own.
 */
package com.baidu.pushcore;

public enum LoadStrategy {
    NONE,
    CUSTOM,
    DEFAULT
}
