/*
 * Maps each backend table and action to one suspend function. All of them go through a single
 * path: call hands the method, the path and an optional JSON body to the shared Api instance. Api
 * attaches Session's token and throws an IOException that carries the server's "error" text on a
 * non-2xx reply. The generic helpers rows, insert, update and delete build REST-style paths under
 * /api/<table>, and the named actions post to /rpc/<name>. The functions that act for the
 * signed-in user read Session.userId, so signIn must have filled Session before they run.
 */
package store.digitalchacho.nativeapp.core

import java.net.URLEncoder
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The backend's tables and actions, one suspend call each; failures throw with the server's message. */
object Repo {
    /**
     * ignoreUnknownKeys lets the models skip columns they do not declare. encodeDefaults makes
     * inserts and updates send every field, including those left at their defaults.
     */
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * The token is not added here: Api.execute adds Session.accessToken when no Authorization
     * header is set.
     */
    private suspend fun call(method: String, path: String, body: JsonElement? = null) = Api.get().call(method, path, body)

    /**
     * Reified so the decoder can find the List<T> serializer; the answer must be a JSON array of
     * rows.
     */
    private suspend inline fun <reified T> rows(table: String, vararg filters: Pair<String, String>): List<T> {
        // Only the values are URL-encoded, not the keys. For example, ("product_id" to "a b")
        // becomes product_id=a+b.
        val query = filters.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        // With no filters, no "?" is added, so the path is just /api/<table>.
        return json.decodeFromJsonElement(call("GET", "/api/$table" + if (query.isEmpty()) "" else "?$query"))
    }

    /**
     * The row is encoded with encodeDefaults, so fields the caller left at their defaults are
     * still sent.
     */
    private suspend inline fun <reified T> insert(table: String, row: T) = call("POST", "/api/$table", json.encodeToJsonElement(row))

    /**
     * PATCH sends only the fields in the object given, though callers that pass an encoded model
     * send all of its fields.
     */
    private suspend fun update(table: String, id: String, fields: JsonObject) = call("PATCH", "/api/$table/$id", fields)

    /**
     * No body is given; Api.call then sends an empty one for any method other than GET.
     */
    private suspend fun delete(table: String, id: String) = call("DELETE", "/api/$table/$id")

    // ---- Store data ----
    suspend fun products(): List<Product> = rows("products")
    /**
     * Takes the first settings row and falls back to "USD" when there is no row or no currency
     * key.
     */
    suspend fun currency(): String = rows<JsonObject>("settings").firstOrNull()?.get("currency")?.jsonPrimitive?.content ?: "USD"
    /**
     * Payment methods, ticker and posts are each decoded from a single unfiltered GET.
     */
    suspend fun paymentMethods(): List<PaymentMethod> = rows("payment_methods")
    suspend fun ticker(): List<Purchase> = rows("ticker")
    suspend fun posts(): List<Post> = rows("posts")
    /**
     * The filter asks the server for active broadcasts only; of those, the last one in the
     * server's order wins, and null means none.
     */
    suspend fun broadcast(): Broadcast? = rows<Broadcast>("broadcasts", "active" to "true").lastOrNull()

    // ---- Reviews ----
    suspend fun reviews(productId: String): List<Review> = rows("reviews", "product_id" to productId)

    /**
     * title and body are sent even when they are blank, since the Review fields receive them as
     * given.
     */
    suspend fun submitReview(productId: String, name: String, rating: Int, title: String, body: String) {
        insert("reviews", Review(product_id = productId, name = name, rating = rating, title = title, body = body))
    }

    // ---- Sign-in ----
    /** Signs in (or up, when [fullName] is given) and fills [Session]; returns (isAdmin, isSuper). */
    suspend fun signIn(email: String, password: String, fullName: String? = null): Pair<Boolean, Boolean> {
        // full_name is added only for sign-up, and its presence also picks the endpoint below.
        val body = buildJsonObject {
            put("email", email); put("password", password); fullName?.let { put("full_name", it) }
        }
        // The endpoint is /auth/signin without a name and /auth/signup with one.
        val s = call("POST", if (fullName == null) "/auth/signin" else "/auth/signup", body).jsonObject
        // The access token is read first, and every later request in Api.execute carries it.
        Session.accessToken = s["access_token"]!!.jsonPrimitive.content
        Session.userId = s["user_id"]!!.jsonPrimitive.content
        // The name and email are optional in the reply and stay null when the reply leaves them
        // out.
        Session.fullName = s["full_name"]?.jsonPrimitive?.content
        Session.email = s["email"]?.jsonPrimitive?.content
        // is_admin and is_super must both be in the reply; the !! throws when either key is
        // absent.
        return s["is_admin"]!!.jsonPrimitive.boolean to s["is_super"]!!.jsonPrimitive.boolean
    }

    // ---- Wishlist (the server keeps only the signed-in user's rows) ----
    suspend fun wishlist(): List<WishlistRow> = rows("wishlist")

    /**
     * Adding posts a row that carries Session.userId. Removing deletes by product_id through a
     * query string instead of a row id.
     */
    suspend fun setWishlisted(productId: String, on: Boolean) {
        if (on) insert("wishlist", WishlistRow(Session.userId ?: "", productId))
        else call("DELETE", "/api/wishlist?product_id=" + URLEncoder.encode(productId, "UTF-8"))
    }

    // ---- Orders ----
    suspend fun myOrders(): List<Order> = rows<Order>("orders", "user_id" to (Session.userId ?: "")).filterNot { it.hidden }

    /** Takes an order off the user's own list; the store keeps it. */
    suspend fun removeOrder(id: String) { update("orders", id, buildJsonObject { put("hidden", true) }) }

    /**
     * A null status lists every order; otherwise the server filters by that status.
     */
    suspend fun adminOrders(status: String?): List<Order> =
        if (status == null) rows("orders") else rows("orders", "status" to status)

    /** Approves an order: the server hands it stock lines. The second value is true when stock was short. */
    suspend fun approveOrder(id: String, note: String): Pair<List<String>, Boolean> {
        // Approval goes through an rpc action, not a plain PATCH, so the server handles the stock
        // assignment.
        val r = call("POST", "/rpc/approve_order", buildJsonObject { put("id", id); put("note", note) }).jsonObject
        // "delivered" must be an array of strings and "short" must be a boolean; either key
        // missing throws.
        return r["delivered"]!!.jsonArray.map { it.jsonPrimitive.content } to r["short"]!!.jsonPrimitive.boolean
    }

    /**
     * A rejection is a direct PATCH that sets the status and the admin's note together.
     */
    suspend fun rejectOrder(id: String, note: String) {
        update("orders", id, buildJsonObject { put("status", "rejected"); put("admin_note", note) })
    }

    // ---- Products and stock ----
    suspend fun saveProduct(p: Product, isNew: Boolean) {
        // An update sends the whole encoded product, so every column is written, not just the
        // changed ones.
        if (isNew) insert("products", p) else update("products", p.id, json.encodeToJsonElement(p).jsonObject)
    }

    /**
     * Fetches every stock row of one product; the status filter is left to the caller.
     */
    suspend fun stock(productId: String): List<StockItem> = rows("stock", "product_id" to productId)

    /** Adds one stock line per non-blank line of text. */
    suspend fun addStock(productId: String, lines: List<String>) {
        // Each line becomes its own POST, in order. For example, ["  a ", "", " "] inserts one
        // row, "a". A failure part way through leaves the earlier rows inserted.
        lines.map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { insert("stock", StockItem(product_id = productId, content = it)) }
    }

    /**
     * Deletes one stock row by its id.
     */
    suspend fun deleteStock(id: String) { delete("stock", id) }

    // ---- Promo codes ----
    suspend fun coupons(): List<Coupon> = rows("coupons")

    /**
     * Only a new coupon is normalised, so " save10 " is stored as "SAVE10". An update sends the
     * code as it stands.
     */
    suspend fun saveCoupon(c: Coupon, add: Boolean) {
        if (add) insert("coupons", c.copy(code = c.code.trim().uppercase()))
        else update("coupons", c.id, json.encodeToJsonElement(c).jsonObject)
    }

    /** Looks the code up on the server and works out what it takes off [subtotal]. */
    suspend fun applyCoupon(code: String, subtotal: Double, currency: String): CouponResult {
        // The server only returns the coupon row, and the rules are checked on this side by
        // couponDiscount. A field missing from the reply takes its default, such as active = true.
        val c = json.decodeFromJsonElement<Coupon>(call("POST", "/rpc/apply_coupon", buildJsonObject { put("code", code.trim()) }))
        // Returns the code as the server stored it, not as the user typed it.
        return CouponResult(couponDiscount(c, subtotal, currency), c.code)
    }

    // ---- Posts ----
    suspend fun savePost(editId: String, title: String, body: String, category: String, link: String, image: String, pinned: Boolean) {
        // The arguments follow Post's constructor order. A blank link or image becomes null.
        val p = Post(editId, title, body, category, link.ifBlank { null }, image.ifBlank { null }, pinned)
        // A blank editId means a new post; any other value updates that post.
        if (editId.isBlank()) insert("posts", p) else update("posts", editId, json.encodeToJsonElement(p).jsonObject)
    }

    /**
     * Deletes one post by its id.
     */
    suspend fun deletePost(id: String) { delete("posts", id) }

    // ---- Requests ----
    suspend fun myRequests(): List<ProductRequest> = rows("requests", "user_id" to (Session.userId ?: ""))
    /**
     * The admin view lists every request, with no user filter.
     */
    suspend fun adminRequests(): List<ProductRequest> = rows("requests")
    /**
     * The new row takes ProductRequest's default status, "open".
     */
    suspend fun submitRequest(text: String) { insert("requests", ProductRequest(user_id = Session.userId ?: "", text = text)) }

    /**
     * The reply and the new status are written in one PATCH, and the status is used as given.
     */
    suspend fun respondRequest(id: String, reply: String, status: String) {
        update("requests", id, buildJsonObject { put("admin_reply", reply); put("status", status) })
    }

    // ---- Admins, broadcasts, audit ----
    suspend fun admins(): List<AdminRow> = rows("admins")
    /**
     * The email is trimmed before it is sent; the server resolves it to a user.
     */
    suspend fun inviteAdmin(email: String) { call("POST", "/rpc/invite_admin", buildJsonObject { put("email", email.trim()) }) }
    /**
     * Revokes an admin by user id, not by email.
     */
    suspend fun revokeAdmin(userId: String) { call("POST", "/rpc/revoke_admin", buildJsonObject { put("user_id", userId) }) }
    /**
     * id and active are left at their defaults, so the new broadcast goes in as active.
     */
    suspend fun sendBroadcast(message: String, kind: String) { insert("broadcasts", Broadcast(message = message, kind = kind)) }
    /**
     * Sent with no body; Api.call supplies an empty one for a POST.
     */
    suspend fun stopBroadcasts() { call("POST", "/rpc/stop_broadcasts") }
    /**
     * Reverses the order in which the server returned the audit rows.
     */
    suspend fun audit(): List<AuditEntry> = rows<AuditEntry>("audit").reversed()
}

/**
 * What a promo code takes off a subtotal: a percentage of it, or a fixed amount no larger than it.
 * An inactive, used-up or under-minimum code is refused with the reason.
 */
fun couponDiscount(c: Coupon, subtotal: Double, currency: String): Double {
    // Each require throws an IllegalArgumentException with its message. friendly() then shows that
    // message to the user as it is.
    require(c.active) { "This code is no longer active" }
    // A null maxUses skips the limit. With maxUses 5, the code is refused once uses reaches 5.
    require(c.maxUses == null || c.uses < c.maxUses) { "This code has been used up" }
    // The minimum is checked on the subtotal before the discount; a subtotal equal to the minimum
    // passes.
    require(subtotal >= c.minAmount) { "This code needs a subtotal of at least ${Price.format(c.minAmount, currency)}" }
    // For example, percent 10 on 50 gives 5, while a fixed 20 gives 20 whatever the subtotal.
    val off = if (c.type == "percent") subtotal * c.value / 100 else c.value
    // The clamp keeps a fixed discount from passing the subtotal, so 20 off 15 gives 15. It also
    // raises a negative value to 0.
    return off.coerceIn(0.0, subtotal)
}
