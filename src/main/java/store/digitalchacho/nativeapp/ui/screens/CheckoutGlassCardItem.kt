/*
 * Wraps the checkout form content in a GlassCard as one lazy-list item, passing the file picker
 * launcher and the four state holders straight through.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import store.digitalchacho.nativeapp.ui.components.GlassCard

@Composable
internal fun LazyItemScope.CheckoutGlassCardItem(
    picker: ManagedActivityResultLauncher<String, Uri?>,
    name: MutableState<String>,
    contact: MutableState<String>,
    txn: MutableState<String>,
    proofUri: MutableState<Uri?>,
) {
    // The state lives with the caller; this item only hands it down.
    GlassCard { CheckoutGlassCardContent(picker, name, contact, txn, proofUri) }
}
