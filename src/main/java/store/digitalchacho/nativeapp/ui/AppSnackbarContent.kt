/*
 * Renders a Material 3 SnackbarHost that shows the messages queued on the given SnackbarHostState.
 */
package store.digitalchacho.nativeapp.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun AppSnackbarContent(snackbar: SnackbarHostState) {
    SnackbarHost(snackbar)
}
