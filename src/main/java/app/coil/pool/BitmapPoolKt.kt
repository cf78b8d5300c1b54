package app.coil.pool

import coil.bitmap.BitmapPool

/**
 * Creates a new [BitmapPool] with the given [maxSize].
 */
fun create(maxSize: Int): BitmapPool {
    // The maximum size is measured in bytes.
    return BitmapPool(maxSize)
}
