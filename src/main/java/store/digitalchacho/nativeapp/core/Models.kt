/*
 * Holds the row types that the backend sends and that Repo reads and writes through its shared
 * Json. Repo's Json ignores unknown keys, so extra server columns do not break decoding, and every
 * field has a default. CouponResult is not serializable: it is built on the client from a decoded
 * Coupon.
 */
package store.digitalchacho.nativeapp.core

import kotlinx.serialization.Serializable

// Rows as the backend sends them; field names follow its snake_case columns, and defaults let
// decoding succeed when a column is absent.

@Serializable
data class Product(
    val id: String = "",
    val slug: String = "",
    val name: String = "",
    val tagline: String = "",
    val category: String = "",
    val image: String? = null,
    val price: Double = 0.0,
    val is_free: Boolean = false,
    val isReload: Boolean = false,
    val available_stock: Int = 0,
    val accepting_orders: Boolean = true,
    val why_title: String = "",
    val why_dek: String = "",
)

/**
 * A paid extra on a cart line. AppState.subtotal adds the addon prices to the unit price before it
 * multiplies by quantity. For example, price 10 with addons 2 and 3 at quantity 2 gives 30.
 */
@Serializable
data class Addon(val name: String = "", val price: Double = 0.0)

/**
 * Carried on a CartLine only when set; its one field is a pcId string.
 */
@Serializable
data class DeviceInfo(val pcId: String = "")

/** One cart line; [price] is the unit price taken from the product when it was added. */
@Serializable
data class CartLine(
    val product: Product,
    val price: Double = product.price,
    val quantity: Int = 1,
    val selectedAddons: List<Addon> = emptyList(),
    val deviceInfo: DeviceInfo? = null,
)

/**
 * Repo.removeOrder sets hidden to true, and Repo.myOrders drops hidden rows. Admin listings
 * through adminOrders keep them.
 */
@Serializable
data class Order(
    val id: String = "",
    val order_number: String = "",
    val user_id: String = "",
    val item_ids: List<String> = emptyList(),
    val item_name: String = "",
    val status: String = "pending",
    val amount: Double = 0.0,
    val currency: String = "",
    val quantity: Int = 1,
    val payment_method_label: String? = null,
    val delivered_content: String? = null,
    val admin_note: String? = null,
    val sender_name: String = "",
    val sender_contact: String = "",
    val transaction_ref: String? = null,
    val proof_file: String? = null,
    val hidden: Boolean = false,
)

/**
 * link and image come back null when they were blank at save time, because Repo.savePost turns
 * blank text into null.
 */
@Serializable
data class Post(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val category: String = "",
    val link: String? = null,
    val image: String? = null,
    val pinned: Boolean = false,
)

/**
 * rating is shown through Stars, which rounds to whole stars.
 */
@Serializable
data class Review(
    val id: String = "",
    val product_id: String = "",
    val name: String = "",
    val rating: Int = 5,
    val title: String? = null,
    val body: String? = null,
)

/**
 * status starts as "open"; Repo.respondRequest replaces it together with admin_reply.
 */
@Serializable
data class ProductRequest(
    val id: String = "",
    val user_id: String = "",
    val text: String = "",
    val status: String = "open",
    val admin_reply: String? = null,
)

/**
 * Repo.addStock creates one of these for each non-blank line and leaves status at its "available"
 * default.
 */
@Serializable
data class StockItem(
    val id: String = "",
    val product_id: String = "",
    val content: String = "",
    val status: String = "available",
    val order_id: String? = null,
)

/**
 * Listed by Repo.admins and revoked through its user_id.
 */
@Serializable
data class AdminRow(val user_id: String = "", val email: String? = null, val is_super: Boolean = false)

/**
 * couponDiscount treats type "percent" as a percentage, and any other value as a fixed amount. A
 * null maxUses means the code has no use limit. The code is uppercased only when the coupon is
 * added.
 */
@Serializable
data class Coupon(
    val id: String = "",
    val code: String = "",
    val type: String = "percent",
    val value: Double = 0.0,
    val minAmount: Double = 0.0,
    val maxUses: Int? = null,
    val uses: Int = 0,
    val active: Boolean = true,
)

/**
 * Each method carries its own currency string, apart from the store-wide one in settings.
 */
@Serializable
data class PaymentMethod(
    val id: String = "",
    val name: String = "",
    val account_title: String = "",
    val account_number: String = "",
    val bank_branch: String? = null,
    val logo: String? = null,
    val logo_url: String? = null,
    val currency: String = "",
)

/** A recent purchase shown in Home's ticker. */
@Serializable
data class Purchase(val first_name: String = "", val item_name: String = "")

/**
 * Repo.broadcast shows the last active row it receives. sendBroadcast inserts with kind and
 * message set and leaves active at true.
 */
@Serializable
data class Broadcast(val id: String = "", val message: String = "", val kind: String = "info", val active: Boolean = true)

/** A row the backend keeps for each admin action: who did what, and when. */
@Serializable
data class AuditEntry(val id: String = "", val actor: String = "", val action: String = "", val detail: String = "", val created_at: String = "")

/** What a promo code is worth on a given subtotal. */
data class CouponResult(val discount: Double, val code: String)
