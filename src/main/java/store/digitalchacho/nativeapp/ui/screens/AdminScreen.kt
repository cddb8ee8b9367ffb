/*
 * Shows the admin area once AppState says the user is an admin; anyone else gets an empty state
 * with a sign-in button when signed out. A row of chips sets the selected section name, and a when
 * on that name picks the section composable drawn below. Each section remembers its own form and
 * list state, loads its rows with a LaunchedEffect, and lays them out through SectionList. All
 * sections share one coroutine scope from rememberCoroutineScope for button actions. The Codes and
 * Audit sections remember a function object that holds their states, and it builds the list on
 * each call.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AdminRow
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.AuditEntry
import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.core.ProductRequest
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.core.StockItem
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.Screen
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.GradientButton

/**
 * These names must match the when branches in AdminScreen exactly; any name without a branch falls
 * through to the audit section, and the first entry is the default.
 */
private val SECTIONS = listOf("Products", "Stock", "Orders", "Codes", "Posts", "Requests", "Admins", "Broadcast", "Audit")

/** The admin area: a row of section chips and one list per section. Only the backend's admins get in. */
@Composable
fun AdminScreen(nav: NavController) {
    // Non-admins get the empty state; the Sign in button is only added when nobody is signed in.
    if (!AppState.isAdmin.value) {
        Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.Center) {
            EmptyState("Admins only", "This area is for the store's admins.")
            if (!AppState.signedIn.value) GradientButton("Sign in", Modifier.fillMaxWidth()) { nav.navigate(Screen.Auth.route) }
        }
        // Returning here skips everything below, so no section loads for non-admins.
        return
    }
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the chosen section across configuration changes and process
    // recreation.
    val section = rememberSaveable { mutableStateOf(SECTIONS[0]) }
    Column(Modifier.fillMaxSize()) {
        LazyRow(contentPadding = PaddingValues(14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The selected chip is drawn gold with black text; the others are glass with muted
            // text.
            items(SECTIONS) { s ->
                val selected = s == section.value
                Text(
                    s, color = if (selected) Color.Black else DC.muted, style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(if (selected) DC.gold else DC.glass)
                        .clickable { section.value = s }.padding(horizontal = 12.dp, vertical = 8.dp),
                )
            }
        }
        // Only the selected section is composed, so leaving a section drops its remembered state,
        // and its LaunchedEffect runs again when it comes back.
        when (section.value) {
            "Products" -> ProductsSection(scope)
            "Stock" -> StockSection(scope)
            "Orders" -> OrdersSection(scope)
            "Codes" -> CodesSection(scope)
            "Posts" -> PostsSection(scope)
            "Requests" -> RequestsSection(scope)
            "Admins" -> AdminsSection(scope)
            "Broadcast" -> BroadcastSection(scope)
            else -> AuditSection(scope)
        }
    }
}

@Composable
private fun SectionList(content: LazyListScope.() -> Unit) {
    // Every section lays out its items in this full-size column, with 14dp padding and 12dp
    // between items.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
}

@Composable
private fun ProductsSection(scope: CoroutineScope) {
    // isNew and editing are passed together to the cards and the editor; a non-null editing opens
    // the editor.
    val isNew = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<Product?>(null) }
    val products = AppState.products.value
    // Rebuilt only when the products list differs from the last one, mapping each product id to
    // its available_stock.
    val counts = remember(products) { mutableStateOf(products.associate { it.id to it.available_stock }) }
    SectionList {
        item {
            // A new product starts from a default Product with accepting_orders set to true.
            GradientButton("New product", Modifier.fillMaxWidth()) { isNew.value = true; editing.value = Product(accepting_orders = true) }
        }
        // The key holds both the product id and isNew, so switching products or modes gives a new
        // item, and ProductEditor's remembered fields start again from the new p.
        editing.value?.let { p -> item(key = "editor-${p.id}-${isNew.value}") { ProductEditor(p, scope, isNew, editing) } }
        // Items are built by position in products.
        items(products.size) { i -> AdminProductsItem(products, counts, scope, isNew, editing).Content(this, i) }
    }
}

/** The product form; Save goes through [saveAdminProduct], which closes it on success. */
@Composable
private fun ProductEditor(p: Product, scope: CoroutineScope, isNew: MutableState<Boolean>, editing: MutableState<Product?>) {
    // The remembers have no keys, so each field takes its value from p once for each editor item
    // key and is then edited locally.
    val name = remember { mutableStateOf(p.name) }
    val slug = remember { mutableStateOf(p.slug) }
    val tagline = remember { mutableStateOf(p.tagline) }
    val category = remember { mutableStateOf(p.category) }
    // New products start with an empty price field; existing ones show their current price as
    // text.
    val price = remember { mutableStateOf(if (isNew.value) "" else p.price.toString()) }
    // A null image becomes an empty field, and a blank field becomes null again on save.
    val image = remember { mutableStateOf(p.image.orEmpty()) }
    val whyDek = remember { mutableStateOf(p.why_dek) }
    val free = remember { mutableStateOf(p.is_free) }
    GlassCard {
        Text(if (isNew.value) "New product" else "Edit ${p.name}", color = DC.text, style = MaterialTheme.typography.titleMedium)
        Field(name.value, { name.value = it }, "Name")
        Field(slug.value, { slug.value = it }, "Slug")
        Field(tagline.value, { tagline.value = it }, "Tagline")
        Field(category.value, { category.value = it }, "Category")
        Field(price.value, { price.value = it }, "Price")
        Field(image.value, { image.value = it }, "Image URL")
        Field(whyDek.value, { whyDek.value = it }, "Description", singleLine = false, minLines = 2)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Free", Modifier.weight(1f), color = DC.text)
            Switch(checked = free.value, onCheckedChange = { free.value = it })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            GradientButton("Save", Modifier.weight(1f), enabled = name.value.isNotBlank()) {
                // A blank slug is built from the name: e.g. "Gold Pass 2!" becomes "gold pass 2!",
                // then each run of other characters turns into one hyphen, giving "gold-pass-2-".
                // Price text that does not parse is saved as 0.0.
                val saved = p.copy(
                    name = name.value.trim(), slug = slug.value.trim().ifBlank { name.value.trim().lowercase().replace(Regex("[^a-z0-9]+"), "-") },
                    tagline = tagline.value, category = category.value.trim(), price = price.value.toDoubleOrNull() ?: 0.0,
                    image = image.value.ifBlank { null }, why_dek = whyDek.value, is_free = free.value,
                )
                // copy keeps every field the form does not show, such as id and accepting_orders.
                scope.launch { saveAdminProduct(saved, isNew, editing) }
            }
            // Cancel only clears editing; the item leaves the list and its remembered field values
            // go with it.
            GhostButton("Cancel", Modifier.weight(1f)) { editing.value = null }
        }
    }
}

@Composable
private fun StockSection(scope: CoroutineScope) {
    // An empty pid means no product is picked yet.
    val pid = remember { mutableStateOf("") }
    val bulk = remember { mutableStateOf("") }
    val stock = remember { mutableStateOf(emptyList<StockItem>()) }
    // Keyed on pid, so picking another product cancels any load still running and starts a new
    // one; an empty pid loads nothing.
    LaunchedEffect(pid.value) { if (pid.value.isNotEmpty()) reload(pid, stock) }
    // Products are grouped in pairs, one row of the picker per pair.
    val rows = AppState.products.value.chunked(2)
    SectionList {
        items(rows.size) { i -> with(AdminStockItemContent(rows, pid)) { invoke(i) } }
        // Stock lines and the bulk item only appear once a product is picked.
        if (pid.value.isEmpty()) item { EmptyState("Pick a product", "Its stock lines show here.") } else {
            item { AdminStockItem(scope, bulk, pid, stock) }
            // Stock lines are keyed by their id, so a reload keeps each card's item identity.
            items(stock.value, key = { it.id }) { s -> GlassCard { with(AdminStockCardContent(s, scope, pid, stock)) { invoke() } } }
        }
    }
}

@Composable
private fun OrdersSection(scope: CoroutineScope) {
    // The filter starts at "pending"; the type also allows null.
    val status = remember { mutableStateOf<String?>("pending") }
    val note = remember { mutableStateOf("") }
    val orders = remember { mutableStateOf(emptyList<Order>()) }
    // Every change of status loads the orders again for the new filter.
    LaunchedEffect(status.value) { reloadAdminOrders(status, orders) }
    SectionList {
        item { OrderStatusFilterItem(status).Content(this) }
        item { OrderNoteField(note).Content(this) }
        val list = orders.value
        // The empty state sits under the filter and note items, in place of order rows.
        if (list.isEmpty()) item { EmptyState("No orders", "Nothing under this filter.") }
        // Called as an extension on the list, with the item's position.
        items(list.size) { i -> list.AdminOrderItem(this, i, scope, note, status, orders) }
    }
}

@Composable
private fun CodesSection(scope: CoroutineScope) {
    // Keyed on Unit, so the shared adminCoupons list reloads each time this section enters
    // composition.
    LaunchedEffect(Unit) { reloadCoupons(adminCoupons) }
    // Built once while the section stays composed: the form starts closed with kind "percent", and
    // the list is capped at 10 codes.
    val content = remember {
        AdminCodesListContent(
            mutableStateOf(false), mutableStateOf(""), mutableStateOf("percent"), mutableStateOf(""),
            mutableStateOf(""), mutableStateOf(""), mutableStateOf(false), scope, mutableStateOf(10),
        )
    }
    // Invoking the content object with the list scope adds all the codes items.
    SectionList { content(this) }
}

@Composable
private fun PostsSection(scope: CoroutineScope) {
    // Editor states are local to the section, but the posts list is the app-wide AppState.posts.
    val editId = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val body = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }
    val link = remember { mutableStateOf("") }
    val image = remember { mutableStateOf("") }
    val pinned = remember { mutableStateOf(false) }
    val posts = AppState.posts
    SectionList {
        item { AdminPostsItem(editId, title, body, category, link, image, pinned, scope, posts) }
        val list = posts.value
        // The item content object is invoked with the item scope and the index.
        items(list.size) { i -> AdminPostItemContent(list, scope, editId, title, body, category, link, image, pinned, posts)(this, i) }
    }
}

@Composable
private fun RequestsSection(scope: CoroutineScope) {
    // Reply drafts are kept per request id, so each card keeps its own text.
    val replies = remember { mutableStateOf(emptyMap<String, String>()) }
    val requests = remember { mutableStateOf(emptyList<ProductRequest>()) }
    // Requests load once each time this section opens.
    LaunchedEffect(Unit) { reloadAdminRequests(requests) }
    SectionList {
        if (requests.value.isEmpty()) item { EmptyState("No requests", "Shoppers' requests show here.") }
        // Keyed by request id, so a draft stays with its request when the list reloads.
        items(requests.value, key = { it.id }) { r ->
            GlassCard {
                RequestDetailsContent(r)
                // A request with no draft yet shows an empty reply field.
                Field(replies.value[r.id] ?: "", AdminRequestReplyChanged(r, replies), "Reply")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    GradientButton("Respond", Modifier.weight(1f), onClick = AdminRequestRespondAction(scope, r, replies, requests))
                    GhostButton("Fulfil", Modifier.weight(1f), AdminRequestFulfillAction(scope, r, replies, requests))
                }
            }
        }
    }
}

@Composable
private fun AdminsSection(scope: CoroutineScope) {
    val email = remember { mutableStateOf("") }
    val admins = remember { mutableStateOf(emptyList<AdminRow>()) }
    // The admin list loads once each time the section opens.
    LaunchedEffect(Unit) { adminAdminsReload(admins) }
    SectionList {
        item { AdminAdminsItem(scope, email, admins) }
        val list = admins.value
        items(list.size) { i -> AdminAdminsItemContent(list, scope, admins)(this, i) }
    }
}

@Composable
private fun BroadcastSection(scope: CoroutineScope) {
    val message = remember { mutableStateOf("") }
    // The broadcast kind starts as "info".
    val kind = remember { mutableStateOf("info") }
    SectionList {
        item { GlassCard { AdminBroadcastColumnContent(scope, message, kind)(this) } }
        // The current broadcast is only listed while AppState.broadcast holds one.
        AppState.broadcast.value?.let { b -> item { Text("Live now (${b.kind}): ${b.message}", color = DC.muted) } }
    }
}

@Composable
private fun AuditSection(scope: CoroutineScope) {
    val entries = remember { mutableStateOf(emptyList<AuditEntry>()) }
    // A failed first load leaves the list empty and shows no message; Refresh reports failures.
    LaunchedEffect(Unit) { runCatching { entries.value = Repo.audit() } }
    val content = remember {
        // The list starts at 20 entries shown, with no entry expanded.
        AdminAuditListContent(scope, mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf(20), mutableStateOf(null), entries)
    }
    SectionList { content(this) }
}

/**
 * The audit list, newest first: narrowed by [actor], [action] and [search] (in the detail);
 * [shown] entries at a time, "Show more" adds twenty; tapping an entry expands it ([expanded]).
 */
fun adminAuditListContent(
    scope: CoroutineScope, actor: MutableState<String>, action: MutableState<String>, search: MutableState<String>,
    shown: MutableState<Int>, expanded: MutableState<Int?>, entries: MutableState<List<AuditEntry>>, listScope: LazyListScope,
) = with(listScope) {
    // The filter card is always the first item, even when nothing matches.
    item {
        GlassCard {
            Field(actor.value, { actor.value = it }, "Who")
            Field(action.value, { action.value = it }, "Action")
            Field(search.value, { search.value = it }, "Detail")
            GhostButton("Refresh", Modifier.fillMaxWidth()) {
                // Refresh replaces all entries; shown and expanded keep their values.
                scope.launch { runCatching { Repo.audit() }.onSuccess { entries.value = it }.onFailure { AppState.notify(it.message ?: "Failed") } }
            }
        }
    }
    // Each test is a case-insensitive contains on the trimmed input, so a blank field matches
    // every entry; e.g. actor "ann " matches "Joanne".
    val matching = entries.value.filter {
        it.actor.contains(actor.value.trim(), true) && it.action.contains(action.value.trim(), true) && it.detail.contains(search.value.trim(), true)
    }
    if (matching.isEmpty()) item { EmptyState("No entries", "Admin actions are listed here.") }
    // E.g. shown 20 with 45 matches adds 20 items.
    items(minOf(shown.value, matching.size)) { i ->
        val e = matching[i]
        // expanded holds a position in matching, not an entry, so tapping the open entry closes it
        // and tapping another moves it.
        GlassCard(onClick = { expanded.value = if (expanded.value == i) null else i }) {
            Text("${e.actor} ${e.action}", color = DC.text)
            // The detail stays on one line until its entry is expanded.
            Text(e.detail, color = DC.muted, maxLines = if (expanded.value == i) Int.MAX_VALUE else 1)
            if (expanded.value == i) Text(e.created_at, color = DC.muted, style = MaterialTheme.typography.labelSmall)
        }
    }
    // With 45 matches, shown goes 20, 40, 60, and the button goes away once shown reaches 45 or
    // more.
    if (matching.size > shown.value) item { GhostButton("Show more", Modifier.fillMaxWidth()) { shown.value += 20 } }
}
