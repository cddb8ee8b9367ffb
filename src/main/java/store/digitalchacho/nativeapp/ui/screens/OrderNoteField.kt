/*
 * Shows a text field bound to shared note state, which ApproveOrderAction reads when it runs.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import store.digitalchacho.nativeapp.ui.components.Field

internal class OrderNoteField(
    private val note: MutableState<String>,
) {
    @Composable
    fun Content(item: LazyItemScope) {
        Field(
            note.value,
            { note.value = it },
            label = "Note sent with approve / reject",
        )
    }
}
