/*
 * Holds the theme choice as Compose state, which init loads from shared preferences and set saves
 * back; any value other than "light" means dark.
 */
package store.digitalchacho.nativeapp.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Light/dark theme state, persisted and observable. "dark" is the default; "light" selects the light palette. */
object ThemeMode {
    private lateinit var prefs: SharedPreferences
    val choice: MutableState<String> = mutableStateOf("dark")
    val dark: MutableState<Boolean> = mutableStateOf(true)

    fun init(ctx: Context) {
        prefs = ctx.getSharedPreferences("dc_theme", Context.MODE_PRIVATE)
        choice.value = prefs.getString("mode", "dark") ?: "dark"
        dark.value = choice.value != "light"
    }

    fun set(mode: String) {
        choice.value = mode
        dark.value = mode != "light"
        // Before init there are no preferences, so the change stays in memory only.
        if (::prefs.isInitialized) prefs.edit().putString("mode", mode).apply()
    }

    /**
     * Flips between exactly "light" and "dark".
     */
    fun toggle() = set(if (dark.value) "light" else "dark")
}
