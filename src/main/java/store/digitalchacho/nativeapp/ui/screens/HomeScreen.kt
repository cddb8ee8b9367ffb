/*
 * Builds the store's home feed as one lazy column. On each composition it reads products, posts,
 * currency, broadcast and the loading flag from AppState. Only the search text and the selected
 * category are kept as local remembered state. Filtering, and grouping products into rows of two,
 * are recomputed from these on every recomposition. Items that need no arguments come from
 * StaticContent so the same lambdas are reused. Per-row content comes from helper objects such as
 * ProductRow and PostItemContent, which are invoked with the item scope and the index.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.ThemeMode
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.Pill

/**
 * Sentinel meaning "no category filter", also shown as the first chip.
 */
private const val ALL = "All"

/** The store front: broadcast, search, category chips, ticker, the product grid, community and tips. */
@Composable
fun HomeScreen(nav: NavController) {
    val ctx = LocalContext.current
    val query = remember { mutableStateOf("") }
    val category = remember { mutableStateOf(ALL) }
    val currency = AppState.currency.value
    val products = AppState.products.value
    val posts = AppState.posts.value
    // distinct keeps the order in which categories first appear in the product list, so the chips
    // follow product order, with All first.
    val categories = listOf(ALL) + products.map { it.category }.distinct()
    // Both conditions must hold. The query is trimmed, and an empty query matches every name
    // because contains("") is true.
    val shown = products.filter {
        (category.value == ALL || it.category == category.value) && it.name.contains(query.value.trim(), ignoreCase = true)
    }
    // Two products per row, so 5 shown products give rows of 2, 2 and 1.
    val rows = shown.chunked(2)

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Digital Chacho", Modifier.weight(1f), color = DC.text, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Black)
                IconButton(onClick = { ThemeMode.toggle() }) {
                    Icon(if (ThemeMode.dark.value) Icons.Filled.LightMode else Icons.Filled.DarkMode, "Switch theme", tint = DC.text)
                }
            }
        }
        // The broadcast card appears only when a broadcast exists. Its kind picks the pill colour,
        // and any kind other than success or warning falls back to cyan.
        AppState.broadcast.value?.let { b ->
            item {
                GlassCard(alt = true) {
                    Pill(b.kind.uppercase(), when (b.kind) { "success" -> DC.mint; "warning" -> DC.gold; else -> DC.cyan })
                    Spacer(Modifier)
                    Text(b.message, color = DC.text)
                }
            }
        }
        item { HomeScreenSearchItem(query) }
        item { CategoryRow(categories, category) }
        item(content = StaticContent.Home.ticker)
        // The order of checks matters. The loader shows only while loading with no products yet,
        // so a reload keeps showing the old grid. Without loading, an empty filter result shows
        // the empty state. Rows are keyed by index, so a key follows position, not product.
        when {
            AppState.loading.value && products.isEmpty() -> item(content = StaticContent.Home.loader)
            rows.isEmpty() -> item(content = StaticContent.Home.empty)
            else -> items(rows.size, key = { "row-$it" }) { i -> ProductRow(rows, currency, nav)(this, i) }
        }
        item { with(HomeScreenCommunityItem(ctx)) { invoke() } }
        item(content = StaticContent.Home.tipsTitle)
        // Posts are listed here with no empty-state card, so no posts simply means no rows under
        // the tips title.
        items(posts.size) { i -> PostItemContent(posts, ctx)(this, i) }
        item { HelpLinkItem(ctx)(this) }
    }
}
