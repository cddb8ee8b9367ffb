/*
 * Adapts a per-review content-type function into a lookup by index, so any index must lie within
 * reviews.
 */
package store.digitalchacho.nativeapp.ui.screens

private class ReviewContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val reviews: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(reviews[index])
}
