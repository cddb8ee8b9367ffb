package store.digitalchacho.nativeapp.core

import java.util.Locale

/** Number formatter for money: two decimals, no grouping, the same on every device locale. */
fun rateMoney(amount: Double): String = String.format(Locale.US, "%.2f", amount)

object Price {
    fun format(amount: Double, currency: String): String = "$currency ${rateMoney(amount)}"

    /** The price a product shows: free products say so instead of a zero amount. */
    fun label(product: Product, currency: String): String =
        if (product.is_free) "FREE" else format(product.price, currency)
}
