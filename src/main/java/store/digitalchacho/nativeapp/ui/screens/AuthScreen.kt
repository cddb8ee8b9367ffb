/*
 * Lets a signed-out user sign in or create an account, and lets a signed-in user sign out. Form
 * fields live in state remembered by the screen. The submit button checks them, then in a
 * coroutine calls AppState.signIn followed by AppState.refreshAll. Only when both succeed does it
 * greet the user and pop the back stack. The busy flag disables the button while that work runs,
 * and friendly turns any failure into a message.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Session
import store.digitalchacho.nativeapp.core.friendly
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.GradientButton

/** Sign in, or sign up with a name; on success the user's data reloads and the previous screen returns. */
@Composable
fun AuthScreen(nav: NavController) {
    // The scope is tied to this composable, so a sign-in still running when the screen leaves
    // composition is cancelled with it.
    val scope = rememberCoroutineScope()
    // signUp switches the form between its two modes. The typed name, email and password are
    // separate state, so they survive the switch.
    val signUp = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Once signed in, the account line and a sign-out button replace the form. return@Column
        // stops the rest of the column from drawing.
        if (AppState.signedIn.value) {
            Text("Signed in as ${Session.email}", color = DC.text, style = MaterialTheme.typography.titleMedium)
            GhostButton("Sign out", Modifier.fillMaxWidth()) { AppState.signOut() }
            return@Column
        }
        Text(if (signUp.value) "Create your account" else "Welcome back", color = DC.text, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Black)
        if (signUp.value) Field(name.value, { name.value = it }, "Full name")
        Field(email.value, { email.value = it }, "Email", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
        Field(password.value, { password.value = it }, "Password", password = true)
        GradientButton(if (signUp.value) "Sign up" else "Sign in", Modifier.fillMaxWidth(), enabled = !busy.value) {
            // Checking happens before any coroutine starts. A blank email or password, or a blank
            // name in sign-up mode, only posts a notice and sends nothing.
            if (email.value.isBlank() || password.value.isBlank() || (signUp.value && name.value.isBlank())) {
                AppState.notify("Please fill in every field.")
                return@GradientButton
            }
            scope.launch {
                busy.value = true
                runCatching {
                    // Email and name are trimmed, but the password is sent exactly as typed.
                    // takeIf turns the name into null in sign-in mode, so a name typed before
                    // switching back to sign-in is not sent.
                    AppState.signIn(email.value.trim(), password.value, name.value.trim().takeIf { signUp.value })
                    // refreshAll sits inside the same runCatching. A failure there reports an
                    // error and keeps this screen, even though the sign-in call itself returned.
                    AppState.refreshAll()
                }.onSuccess {
                    AppState.notify("Welcome, ${Session.fullName}")
                    nav.popBackStack()
                }.onFailure { AppState.notify(friendly(it)) }
                // busy is cleared after either outcome. On success this runs after popBackStack.
                busy.value = false
            }
        }
        GhostButton(if (signUp.value) "I already have an account" else "Create an account", Modifier.fillMaxWidth()) {
            signUp.value = !signUp.value
        }
    }
}
