package store.digitalchacho.nativeapp.core

import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** HTTP access to the store's backend. Every call goes to [baseUrl], the app's one server setting. */
class Api private constructor() {
    private val client = OkHttpClient.Builder().callTimeout(20, TimeUnit.SECONDS).build()

    /** Sends a JSON request and returns the decoded answer; a non-2xx answer throws its "error" text. */
    suspend fun call(method: String, path: String, body: JsonElement? = null): JsonElement = withContext(Dispatchers.IO) {
        val req = Request.Builder().url(baseUrl + path)
            .method(method, body?.let { it.toString().toRequestBody(JSON_TYPE) } ?: if (method == "GET") null else ByteArray(0).toRequestBody())
        execute(req)
    }

    /** Places an order: a multipart form with the payment fields, the optional proof file and the extras as JSON text. */
    suspend fun submitOrder(
        token: String?,
        total: MultipartBody.Part,
        paymentAccountTitle: MultipartBody.Part,
        paymentAccountNumber: MultipartBody.Part,
        paymentMethod: MultipartBody.Part,
        transactionId: MultipartBody.Part,
        customerName: MultipartBody.Part,
        customerEmail: MultipartBody.Part,
        image: MultipartBody.Part?,
        extras: Map<String, JsonElement?>,
    ): JsonObject = withContext(Dispatchers.IO) {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        listOfNotNull(total, paymentAccountTitle, paymentAccountNumber, paymentMethod, transactionId, customerName, customerEmail, image)
            .forEach { form.addPart(it) }
        extras.forEach { (k, v) ->
            form.addFormDataPart(k, if (v is JsonPrimitive && v.isString) v.content else (v ?: JsonNull).toString())
        }
        val req = Request.Builder().url("$baseUrl/orders").post(form.build())
        token?.let { req.header("Authorization", "Bearer $it") }
        execute(req).jsonObject
    }

    private fun execute(req: Request.Builder): JsonElement {
        if (req.build().header("Authorization") == null) Session.accessToken?.let { req.header("Authorization", "Bearer $it") }
        client.newCall(req.build()).execute().use { res ->
            val text = res.body?.string().orEmpty()
            val json = if (text.isBlank()) JsonNull else Json.parseToJsonElement(text)
            if (!res.isSuccessful) {
                throw IOException((json as? JsonObject)?.get("error")?.jsonPrimitive?.contentOrNull ?: "Server error ${res.code}")
            }
            return json
        }
    }

    companion object {
        private val JSON_TYPE = "application/json".toMediaType()
        private val instance by lazy { Api() }

        /** The backend's address: the stand-in on this machine unless -Ddc.baseUrl says otherwise. */
        var baseUrl: String = System.getProperty("dc.baseUrl") ?: "http://127.0.0.1:8787"

        fun get(): Api = instance

        /** Whether the backend answers a connection, checked off the main thread with a short timeout. */
        fun isOnline(): Boolean {
            var ok = false
            val uri = URI(baseUrl)
            thread {
                ok = runCatching { Socket().use { it.connect(InetSocketAddress(uri.host, uri.port), 1500) }; true }.getOrDefault(false)
            }.join(2000)
            return ok
        }
    }
}

/** A message for the user in place of a raw exception. */
fun friendly(e: Throwable): String = when (e) {
    is ConnectException, is UnknownHostException -> "Can't reach the store. Check your connection and try again."
    is SocketTimeoutException -> "The store took too long to answer. Try again."
    else -> e.message ?: "Something went wrong"
}
