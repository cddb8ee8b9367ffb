/*
 * Draws a full-width, single-line search field whose text lives in a MutableState owned by the
 * caller, so anything reading that state sees each keystroke as it is typed.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import store.digitalchacho.nativeapp.ui.DC

/**
 * The LazyItemScope receiver means it can only be called inside a lazy list item block, though the
 * body never uses the scope.
 */
@Composable
internal fun LazyItemScope.HomeScreenSearchItem(query: MutableState<String>) {
    // Each edit replaces the whole state value, and nothing here trims or debounces the input.
    OutlinedTextField(
        value = query.value,
        onValueChange = { query.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Search") },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = DC.text,
            unfocusedTextColor = DC.text,
            cursorColor = DC.molten,
            focusedBorderColor = DC.molten,
            unfocusedBorderColor = DC.line,
        ),
    )
}
