/*
 * Lets a signed-in shopper send a free-text product request and see the requests they have made.
 * The list is held in screen-local state. It is loaded once when the screen enters composition,
 * then replaced with a fresh copy from the server after each successful submit, never edited in
 * place. Signed-out users get the shared sign-in prompt instead, and no load runs.
 * RequestDetailsContent draws a single request's text, status and reply.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.ProductRequest
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.GradientButton
import store.digitalchacho.nativeapp.ui.components.Pill
import store.digitalchacho.nativeapp.ui.components.SectionTitle

/** A shopper asks for a product the store lacks, and follows each request's status and reply. */
@Composable
fun RequestsScreen(nav: NavController) {
    // Nothing below is composed while signed out, so the request fetch starts only once the user
    // is signed in.
    if (!AppState.signedIn.value) {
        SignInPrompt(nav, "Missing something?", "Sign in to request a product.")
        return
    }
    val scope = rememberCoroutineScope()
    val text = remember { mutableStateOf("") }
    val requests = remember { mutableStateOf(emptyList<ProductRequest>()) }
    // runCatching swallows load errors and leaves the empty list, so a failed load looks the same
    // as having no requests.
    LaunchedEffect(Unit) { runCatching { requests.value = Repo.myRequests() } }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { SectionTitle("Request a product", "Tell us what you need and we'll source it") }
        item {
            GlassCard {
                Field(text.value, { text.value = it }, "What do you need?", singleLine = false, minLines = 2)
                Spacer(Modifier.height(10.dp))
                // The button stays disabled while the text is blank or only whitespace.
                GradientButton("Send request", Modifier.fillMaxWidth(), enabled = text.value.isNotBlank()) {
                    scope.launch {
                        // Submit and reload share one runCatching. The field is cleared only if
                        // both succeed. If the reload fails after a submit went through, the error
                        // notice shows and the text stays.
                        runCatching { Repo.submitRequest(text.value.trim()); Repo.myRequests() }
                            .onSuccess { text.value = ""; requests.value = it; AppState.notify("Request sent") }
                            .onFailure { AppState.notify(it.message ?: "Could not send request") }
                    }
                }
            }
        }
        // The list is read once here, and each item lambda indexes into that same snapshot.
        val list = requests.value
        items(list.size) { i -> RequestItemContent(list)(this, i) }
    }
}

/** A request's text, its status and the admin's reply when there is one. */
@Composable
internal fun ColumnScope.RequestDetailsContent(request: ProductRequest) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(request.text, Modifier.weight(1f), color = DC.text, style = MaterialTheme.typography.titleMedium)
        // fulfilled is mint and responded is cyan. Any other status, including unknown ones, is
        // gold.
        Pill(request.status.uppercase(), when (request.status) { "fulfilled" -> DC.mint; "responded" -> DC.cyan; else -> DC.gold })
    }
    // A null or blank reply shows nothing rather than an empty "Reply:" line.
    request.admin_reply?.takeIf { it.isNotBlank() }?.let {
        Spacer(Modifier.height(6.dp))
        Text("Reply: $it", color = DC.muted, style = MaterialTheme.typography.bodySmall)
    }
}
