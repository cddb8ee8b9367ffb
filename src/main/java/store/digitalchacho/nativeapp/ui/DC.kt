/*
 * Every color is a getter that reads ThemeMode.dark at the moment it is called, so it returns
 * whichever dark or light variant is current and nothing is cached; onAccent stays black in both
 * modes.
 */
package store.digitalchacho.nativeapp.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Palette resolved for the active theme; dark unless the light mode is chosen. */
object DC {
    /**
     * dark is Compose state, so a composable that reads any color here recomposes when the theme
     * changes.
     */
    private val isDark get() = ThemeMode.dark.value

    val obsidian get() = if (isDark) Color(0xFF07070B) else Color(0xFFF6F6FA)
    val surface get() = if (isDark) Color(0xFF101018) else Color(0xFFFFFFFF)
    val surfaceAlt get() = if (isDark) Color(0xFF16161F) else Color(0xFFEDEDF4)
    val glass get() = if (isDark) Color(0x14FFFFFF) else Color(0x0A0B1020)
    val line get() = if (isDark) Color(0x1FFFFFFF) else Color(0x1A0B1020)

    val molten get() = if (isDark) Color(0xFFFF7A18) else Color(0xFFE2620A)
    val gold get() = if (isDark) Color(0xFFFFC53D) else Color(0xFFC48F00)
    val cyan get() = if (isDark) Color(0xFF35E1F5) else Color(0xFF0891A6)
    val violet get() = if (isDark) Color(0xFF8B5CF6) else Color(0xFF6D3EE0)
    val mint get() = if (isDark) Color(0xFF3DDC97) else Color(0xFF0F9D63)
    val danger get() = if (isDark) Color(0xFFFF5A5F) else Color(0xFFD92D33)

    val text get() = if (isDark) Color(0xFFF3F4F8) else Color(0xFF14141C)
    val muted get() = if (isDark) Color(0xFF9AA0B4) else Color(0xFF5C6172)
    val onAccent get() = Color.Black

    /**
     * The gradients are rebuilt on each read from the current accent getters, so they follow the
     * theme as well.
     */
    val aurora get() = Brush.linearGradient(listOf(molten, gold, cyan))
    val ember get() = Brush.linearGradient(listOf(molten, gold))
    val chrome get() = Brush.linearGradient(listOf(cyan, violet, molten))
}
