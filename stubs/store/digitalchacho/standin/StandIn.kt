// STAND-IN: a small working replacement for the store's own backend, which can't be had here.
// An HTTP server on 127.0.0.1 (okhttp's MockWebServer with a dispatcher of our own) that keeps its
// tables in memory, seeded from stubs/seed.json, and does the work the app's calls need: filtered
// reads, inserts, updates, deletes, the multipart order with its proof file, approving orders with
// stock lines, promo-code lookup, admins and an audit list. Its sign-in is a plain stand-in:
// users with plain passwords, and random bearer tokens held in memory.
package store.digitalchacho.standin

import java.io.File
import java.net.InetAddress
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Answers the app's HTTP calls from tables held in memory. dispatch handles one request at a time
 * and picks a handler by the first path segment: auth, a POST to orders, rpc or api. It sends the
 * handler's JSON back, or turns a Fail into its status code with an "error" body, which is the
 * text Api.execute puts in its IOException. Sign-in maps a random token to the user's id, and
 * later requests find their user through that token's Bearer header. start must run before any
 * request, and port 0 takes a free port.
 */
class StandIn(seed: File = File("stubs/seed.json")) : Dispatcher() {
    private class Fail(val code: Int, message: String) : Exception(message)

    private val server = MockWebServer()
    /** Every table, each row a JSON object with an "id" (users included, with their passwords). */
    val tables: MutableMap<String, MutableList<JsonObject>> =
        Json.parseToJsonElement(seed.readText()).jsonObject
            .mapValues { (_, rows) -> rows.jsonArray.map { it.jsonObject }.toMutableList() }.toMutableMap()
    /** Proof files sent with orders, by order id. */
    val proofs = mutableMapOf<String, ByteArray>()
    private val tokens = mutableMapOf<String, String>()
    private var counter = 0

    fun start(port: Int = 0): String {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return "http://127.0.0.1:${server.port}"
    }

    fun stop() = server.shutdown()

    fun table(name: String) = tables.getOrPut(name) { mutableListOf() }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse = try {
        val url = request.requestUrl!!
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?.let { id -> table("users").firstOrNull { it.str("id") == id } }
        val path = url.pathSegments
        val body = { Json.parseToJsonElement(request.body.readUtf8().ifBlank { "{}" }).jsonObject }
        val out: JsonElement = when {
            path[0] == "auth" -> auth(path[1], body())
            path[0] == "orders" && request.method == "POST" -> placeOrder(request, user ?: throw Fail(401, "Sign in to place an order"))
            path[0] == "rpc" -> rpc(path[1], body(), user)
            path[0] == "api" -> rest(request.method!!, path[1], path.getOrNull(2), url.queryParameterNames.associateWith { url.queryParameter(it)!! }, user, body)
            else -> throw Fail(404, "Not found")
        }
        MockResponse().setBody(out.toString()).setHeader("Content-Type", "application/json")
    } catch (e: Fail) {
        MockResponse().setResponseCode(e.code).setBody(buildJsonObject { put("error", e.message) }.toString())
    }

    // ---- Sign-in stand-in ----
    private fun auth(action: String, b: JsonObject): JsonObject {
        val email = b.str("email").trim()
        val password = b.str("password")
        if (email.isBlank() || password.isBlank()) throw Fail(400, "Enter your email and password")
        val user = if (action == "signup") {
            val name = b.str("full_name").trim()
            if (name.isBlank()) throw Fail(400, "Enter your name")
            if (table("users").any { it.str("email").equals(email, true) }) throw Fail(409, "An account with this email already exists")
            row("users", buildJsonObject { put("email", email); put("password", password); put("full_name", name) }).also { u ->
                // An admin invited before signing up becomes that admin now.
                replaceWhere("admins", { it.str("email").equals(email, true) }) { it.with("user_id", JsonPrimitive(u.str("id"))) }
            }
        } else {
            table("users").firstOrNull { it.str("email").equals(email, true) && it.str("password") == password }
                ?: throw Fail(401, "Wrong email or password")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = user.str("id")
        val admin = adminRow(user)
        return buildJsonObject {
            put("access_token", token); put("user_id", user.str("id"))
            put("full_name", user.str("full_name")); put("email", user.str("email"))
            put("is_admin", admin != null); put("is_super", admin?.bool("is_super") == true)
        }
    }

    private fun adminRow(user: JsonObject?) = user?.let { u -> table("admins").firstOrNull { it.str("email").equals(u.str("email"), true) } }

    private fun requireAdmin(user: JsonObject?): JsonObject {
        adminRow(user) ?: throw Fail(403, "Admins only")
        return user!!
    }

    // ---- Tables ----
    private val publicTables = setOf("products", "posts", "reviews", "payment_methods", "settings", "broadcasts", "ticker")
    private val ownTables = setOf("orders", "requests", "wishlist")

    private fun rest(method: String, name: String, id: String?, filters: Map<String, String>, user: JsonObject?, body: () -> JsonObject): JsonElement {
        if (name == "users") throw Fail(403, "Not allowed")
        val admin = adminRow(user) != null
        // Shoppers see only their own rows of their own tables; admin tables are admins' alone.
        val own = name in ownTables && (!admin || name == "wishlist")
        if (name !in publicTables && !admin && user == null) throw Fail(401, "Sign in first")
        if (name !in publicTables && name !in ownTables && !admin) throw Fail(403, "Admins only")
        fun visible(r: JsonObject) = (!own || r.str("user_id") == user!!.str("id")) && filters.all { (k, v) -> r.str(k) == v }
        return when (method) {
            "GET" -> JsonArray(table(name).filter(::visible).map { if (name == "products") withStock(it) else it })
            "POST" -> {
                if (name != "reviews" && !own && !admin) throw Fail(403, "Admins only")
                var r = body()
                if (own) r = r.with("user_id", JsonPrimitive(user!!.str("id")))
                if (name == "stock") r = r.with("status", JsonPrimitive("available"))
                row(name, r).also { if (admin && !own) audit(user!!, "created $name", it) }
            }
            "PATCH" -> {
                val fields = body()
                // A shopper may only hide an order from their own list.
                if (!admin && !(own && name == "orders" && fields.keys == setOf("hidden"))) throw Fail(403, "Admins only")
                val r = replaceWhere(name, { it.str("id") == id && visible(it) }) { old -> JsonObject(old + (fields - "id")) }
                    ?: throw Fail(404, "No such row")
                if (admin) audit(user!!, "updated $name", r)
                r
            }
            "DELETE" -> {
                if (!admin && name != "wishlist") throw Fail(403, "Admins only")
                val gone = table(name).filter { (id == null || it.str("id") == id) && visible(it) }
                if (gone.isEmpty()) throw Fail(404, "No such row")
                if (name == "stock" && gone.any { it.str("status") == "sold" }) throw Fail(400, "Sold stock can't be deleted")
                table(name).removeAll(gone)
                if (admin && !own) gone.forEach { audit(user!!, "deleted $name", it) }
                JsonArray(gone)
            }
            else -> throw Fail(405, "Method not allowed")
        }
    }

    private fun withStock(p: JsonObject) =
        p.with("available_stock", JsonPrimitive(table("stock").count { it.str("product_id") == p.str("id") && it.str("status") == "available" }))

    // ---- Actions ----
    private fun rpc(name: String, b: JsonObject, user: JsonObject?): JsonElement = when (name) {
        "apply_coupon" -> table("coupons").firstOrNull { it.str("code").equals(b.str("code"), true) } ?: throw Fail(404, "Invalid code")
        "approve_order" -> approve(requireAdmin(user), b.str("id"), b.str("note"))
        "invite_admin" -> {
            val admin = requireAdmin(user)
            val email = b.str("email")
            if (table("admins").any { it.str("email").equals(email, true) }) throw Fail(409, "Already an admin")
            val known = table("users").firstOrNull { it.str("email").equals(email, true) }
            row("admins", buildJsonObject {
                put("user_id", known?.str("id") ?: "invite:$email"); put("email", email); put("is_super", false)
            }).also { audit(admin, "invited admin", it) }
        }
        "revoke_admin" -> {
            val admin = requireAdmin(user)
            if (adminRow(admin)?.bool("is_super") != true) throw Fail(403, "Only a super admin can remove admins")
            val gone = table("admins").filter { it.str("user_id") == b.str("user_id") && !it.bool("is_super") }
            if (gone.isEmpty()) throw Fail(404, "No such admin")
            table("admins").removeAll(gone)
            gone.forEach { audit(admin, "removed admin", it) }
            JsonArray(gone)
        }
        "stop_broadcasts" -> {
            val admin = requireAdmin(user)
            table("broadcasts").replaceAll { it.with("active", JsonPrimitive(false)) }
            audit(admin, "stopped broadcasts", JsonObject(emptyMap()))
            JsonObject(emptyMap())
        }
        else -> throw Fail(404, "Not found")
    }

    /** Hands a pending order one available stock line per item, or reports short stock and changes nothing. */
    private fun approve(admin: JsonObject, id: String, note: String): JsonObject {
        val order = table("orders").firstOrNull { it.str("id") == id } ?: throw Fail(404, "No such order")
        if (order.str("status") != "pending") throw Fail(400, "Only pending orders can be approved")
        val taken = mutableListOf<JsonObject>()
        for (pid in order["item_ids"]!!.jsonArray.map { it.jsonPrimitive.content }) {
            val line = table("stock").firstOrNull { it.str("product_id") == pid && it.str("status") == "available" && it !in taken }
                ?: return buildJsonObject { put("short", true); put("delivered", JsonArray(emptyList())) }
            taken += line
        }
        taken.forEach { line ->
            replaceWhere("stock", { it.str("id") == line.str("id") }) {
                it.with("status", JsonPrimitive("sold")).with("order_id", JsonPrimitive(id))
            }
        }
        val delivered = taken.map { it.str("content") }
        val done = replaceWhere("orders", { it.str("id") == id }) {
            it.with("status", JsonPrimitive("approved")).with("admin_note", JsonPrimitive(note))
                .with("delivered_content", JsonPrimitive(delivered.joinToString("\n")))
        }!!
        row("ticker", buildJsonObject {
            put("first_name", order.str("sender_name").substringBefore(' ')); put("item_name", order.str("item_name"))
        })
        audit(admin, "approved order", done)
        return buildJsonObject { put("short", false); put("delivered", JsonArray(delivered.map(::JsonPrimitive))) }
    }

    /** The multipart order: payment fields, "item_ids" as a JSON array, "total", and an optional "image" file. */
    private fun placeOrder(request: RecordedRequest, user: JsonObject): JsonObject {
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        val fields = mutableMapOf<String, String>()
        var file: Pair<String, ByteArray>? = null
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)!!.groupValues[1]
                val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (filename != null) file = filename to part.body.readByteArray() else fields[name] = part.body.readUtf8()
            }
        }
        val ids = Json.parseToJsonElement(fields["item_ids"] ?: "[]").jsonArray.map { it.jsonPrimitive.content }
        if (ids.isEmpty()) throw Fail(400, "The order has no items")
        val names = ids.map { pid -> table("products").firstOrNull { it.str("id") == pid }?.str("name") ?: throw Fail(400, "Unknown product $pid") }
        val order = row("orders", buildJsonObject {
            put("order_number", "DC-${1000 + table("orders").size + 1}")
            put("user_id", user.str("id"))
            put("item_ids", JsonArray(ids.map(::JsonPrimitive)))
            put("item_name", names.joinToString(", "))
            put("status", "pending")
            put("amount", fields["total"]?.toDoubleOrNull() ?: 0.0)
            put("currency", fields["order_currency"].orEmpty())
            put("quantity", ids.size)
            put("payment_method_label", fields["payment_method"])
            put("sender_name", fields["customer_name"].orEmpty())
            put("sender_contact", fields["customer_email"].orEmpty())
            put("transaction_ref", fields["transaction_id"])
            put("proof_file", file?.first)
        })
        file?.let { proofs[order.str("id")] = it.second }
        return order
    }

    // ---- Helpers ----
    private fun row(table: String, r: JsonObject): JsonObject {
        val id = r.str("id").ifBlank { "$table-${++counter}" }
        return r.with("id", JsonPrimitive(id)).also { table(table).add(it) }
    }

    private fun replaceWhere(table: String, match: (JsonObject) -> Boolean, change: (JsonObject) -> JsonObject): JsonObject? {
        var last: JsonObject? = null
        table(table).replaceAll { if (match(it)) change(it).also { n -> last = n } else it }
        return last
    }

    private fun audit(user: JsonObject, action: String, r: JsonObject) {
        val what = listOf("name", "code", "title", "email", "message", "item_name", "content").firstNotNullOfOrNull { r.str(it).ifBlank { null } }
        row("audit", buildJsonObject {
            put("actor", user.str("email")); put("action", action)
            put("detail", what ?: r.str("id")); put("created_at", Instant.now().toString())
        })
    }

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
    private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.boolean == true
    private fun JsonObject.with(key: String, value: JsonElement) = JsonObject(this + (key to value))
}
