package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import store.digitalchacho.nativeapp.core.ProductRequest

/** Stores the typed reply for the request: `adminReplies = adminReplies + (request.id to it)`. */
internal class AdminRequestReplyChanged(
    private val request: ProductRequest,
    private val replies: MutableState<Map<String, String>>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        var adminReplies by replies
        // Builds a new map and assigns it, replacing any earlier reply for this id. The state
        // write is what carries the change.
        adminReplies = adminReplies.plus(request.id to it)
    }
}
