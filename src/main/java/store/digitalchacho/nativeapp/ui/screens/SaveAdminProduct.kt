package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.core.Repo

/**
 * Saves a product. On success the editor is closed, state is refreshed and "Saved" is shown;
 * on failure the error message (or "Save failed") is shown.
 */
suspend fun saveAdminProduct(
    p: Product,
    isNew: MutableState<Boolean>,
    editing: MutableState<Product?>,
) {
    // Any exception from saveProduct is caught and reported as a notification instead of
    // propagating.
    runCatching { Repo.saveProduct(p, isNew.value) }
        .onSuccess {
            // The editor closes only on success, so a failed save keeps the entered values.
            editing.value = null
            AppState.refreshAll()
            AppState.notify("Saved")
        }.onFailure { err -> AppState.notify(err.message ?: "Save failed") }
}
