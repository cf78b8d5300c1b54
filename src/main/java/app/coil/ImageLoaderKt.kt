package app.coil

import android.content.Context
import coil.ImageLoader

/**
 * Creates a new [ImageLoader] for [context].
 */
fun create(context: Context): ImageLoader {
    // Each call builds a separate loader with its own caches.
    return ImageLoader(context)
}
