/*
 * Turns a per-review key function into a lookup by index over reviews.
 */
package store.digitalchacho.nativeapp.ui.screens

private class ReviewKeyLookup(
    private val key: (Any?) -> Any?,
    private val reviews: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key(reviews[index])
}
