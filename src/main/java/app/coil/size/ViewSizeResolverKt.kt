package app.coil.size

import android.view.View
import coil.size.ViewSizeResolver

/**
 * Creates a new [ViewSizeResolver] for [view].
 */
fun <T : View> create(view: T): ViewSizeResolver<T> {
    // Padding is subtracted by default, as with subtractPadding set to true.
    return ViewSizeResolver(view)
}

/**
 * Creates a new [ViewSizeResolver] for [view].
 *
 * @param subtractPadding If true, use the view's padding bounds instead of the full view bounds.
 */
fun <T : View> create(view: T, subtractPadding: Boolean): ViewSizeResolver<T> {
    return ViewSizeResolver(view, subtractPadding)
}
