package app.coil.size

import coil.size.Size
import coil.size.SizeResolver

/**
 * Creates a new [SizeResolver] for [size].
 */
fun create(size: Size): SizeResolver {
    // The resolver always returns this fixed size, whatever the target.
    return SizeResolver(size)
}
