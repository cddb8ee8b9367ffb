/*
 * Draws checkout's manual payment form: three labelled text fields, a tap area that opens a file
 * picker for proof of payment, and a confirmation row. It holds no state of its own. The name,
 * email, transaction id and picked Uri are MutableState objects owned by the caller, so each
 * keystroke writes straight into them and the caller reads them when it submits. The picker
 * launcher also comes from the caller, and the caller's result handling decides what lands in
 * proofUri. This composable only launches it.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.LabeledField

/** Checkout's manual payment form: payer name, email, transaction id and the optional proof file. */
@Composable
internal fun ColumnScope.CheckoutGlassCardContent(
    picker: ManagedActivityResultLauncher<String, Uri?>,
    name: MutableState<String>,
    contact: MutableState<String>,
    txn: MutableState<String>,
    proofUri: MutableState<Uri?>,
) {
    Text("Manual payment details", fontWeight = FontWeight.ExtraBold)
    // Each field writes its new text back to the caller's state on every change. Nothing is
    // trimmed or checked in this composable; the asterisks only mark required fields in the label.
    LabeledField("FULL NAME *") { Field(value = name.value, onChange = { name.value = it }, singleLine = true, label = "Enter your full name", trailingIcon = { androidx.compose.material3.Icon(Icons.Outlined.Person, null, tint = DC.cyan) }) }
    // The email keyboard type only changes the on-screen keyboard layout. It does not check the
    // address.
    LabeledField("EMAIL *") { Field(value = contact.value, onChange = { contact.value = it }, keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email), singleLine = true, label = "Enter your email address", trailingIcon = { androidx.compose.material3.Icon(Icons.Outlined.Email, null, tint = DC.cyan) }) }
    LabeledField("TRXID *") { Field(value = txn.value, onChange = { txn.value = it }, singleLine = true, label = "Enter transaction ID from payment receipt", trailingIcon = { androidx.compose.material3.Icon(Icons.Outlined.ReceiptLong, null, tint = DC.cyan) }) }

    Text("Upload payment proof (Optional)", fontWeight = FontWeight.SemiBold)
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .border(1.dp, DC.line, RoundedCornerShape(14.dp))
            .clickable { picker.launch("*/*") }
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the texts the width left after the icon. A long file name then
        // ellipsizes on one line instead of pushing the icon out.
        Column(Modifier.weight(1f)) {
            // The label shows the last segment of the picked Uri, or the prompt
            // when nothing is picked.
            Text(proofUri.value?.lastPathSegment ?: "Tap to choose a file", maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold)
            Text("JPG, PNG, PDF up to 10 MB", style = MaterialTheme.typography.bodySmall, color = DC.muted)
        }
        androidx.compose.material3.Icon(Icons.Outlined.CloudUpload, null, tint = DC.cyan)
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = true, onCheckedChange = {})
        Text("I verified the payment details and it looks correct.")
    }
}
