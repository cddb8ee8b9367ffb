/*
 * Holds the admin area's reload helpers, per-row cards, the post editor and the promo-code list
 * builder. Each reload wraps one Repo call in runCatching and either replaces the given
 * MutableState with the returned rows or posts the error text through AppState.notify, so the
 * states keep their old rows when a call fails. The cards and editors change data on the server
 * and then call a reload, so the lists show the server's rows rather than local edits.
 * adminCoupons is file-level state: CodesSection fills it, and the codes list and coupon cards
 * both read and reload it.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AdminRow
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Coupon
import store.digitalchacho.nativeapp.core.Order
import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.core.ProductRequest
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.core.StockItem
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.Field
import store.digitalchacho.nativeapp.ui.components.GhostButton
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.GradientButton
import store.digitalchacho.nativeapp.ui.components.Pill

// ---- One reload per list: each replaces its state with the server's rows, or says why it couldn't ----

internal suspend fun reload(pid: MutableState<String>, items: MutableState<List<StockItem>>) {
    // pid.value is read when the coroutine runs; if the throwable carries no message, "Failed" is
    // shown instead.
    runCatching { Repo.stock(pid.value) }.onSuccess { items.value = it }.onFailure { AppState.notify(it.message ?: "Failed") }
}

/**
 * This overload is told apart from the stock one only by its parameter types; it writes into
 * whatever state is passed, which PostsSection passes as AppState.posts.
 */
internal suspend fun reload(posts: MutableState<List<Post>>) {
    runCatching { Repo.posts() }.onSuccess { posts.value = it }.onFailure { AppState.notify(it.message ?: "Failed") }
}

/**
 * The current filter value, null included, goes to Repo.adminOrders unchanged.
 */
internal suspend fun reloadAdminOrders(status: MutableState<String?>, orders: MutableState<List<Order>>) {
    runCatching { Repo.adminOrders(status.value) }.onSuccess { orders.value = it }.onFailure { AppState.notify(it.message ?: "Failed") }
}

/**
 * Runs when the Codes section opens and again after each toggle in CouponCardContent.
 */
internal suspend fun reloadCoupons(coupons: MutableState<List<Coupon>>) {
    runCatching { Repo.coupons() }.onSuccess { coupons.value = it }.onFailure { AppState.notify(it.message ?: "Failed") }
}

/**
 * Same shape as the other reloads: the whole list is replaced on success.
 */
internal suspend fun reloadAdminRequests(requests: MutableState<List<ProductRequest>>) {
    runCatching { Repo.adminRequests() }.onSuccess { requests.value = it }.onFailure { AppState.notify(it.message ?: "Failed") }
}

/**
 * On failure the admins list keeps the rows from the last load.
 */
internal suspend fun adminAdminsReload(admins: MutableState<List<AdminRow>>) {
    runCatching { Repo.admins() }.onSuccess { admins.value = it }.onFailure { AppState.notify(it.message ?: "Failed") }
}

/** Empties the post editor, leaving it ready for a new post. */
internal fun clear(
    editId: MutableState<String>, title: MutableState<String>, body: MutableState<String>, link: MutableState<String>,
    image: MutableState<String>, pinned: MutableState<Boolean>, category: MutableState<String>,
) {
    // A blank editId is what AdminPostEditorContent reads as "new post", so clearing it also
    // switches the heading back and hides Cancel edit.
    editId.value = ""; title.value = ""; body.value = ""; link.value = ""; image.value = ""; pinned.value = false; category.value = ""
}

// ---- Cards ----

/** An admin's product row: name, price, available stock and the edit action. */
@Composable
internal fun ColumnScope.AdminProductsCard(
    p: Product, counts: MutableState<Map<String, Int>>, scope: CoroutineScope, isNew: MutableState<Boolean>, editing: MutableState<Product?>,
) {
    // A product missing from counts shows as 0, so it gets the danger-coloured "STOCK 0" pill.
    val stock = counts.value[p.id] ?: 0
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(p.name, Modifier.weight(1f), color = DC.text, style = MaterialTheme.typography.titleMedium)
        // Any positive count is mint; zero or a negative count is danger.
        Pill("STOCK $stock", if (stock > 0) DC.mint else DC.danger)
    }
    Text(Price.label(p, AppState.currency.value) + " · " + p.category, color = DC.muted, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(8.dp))
    // isNew is set to false before editing, so the editor keyed on both values opens in edit mode
    // with the price prefilled.
    GhostButton("Edit ${p.name}", Modifier.fillMaxWidth()) {
        isNew.value = false
        editing.value = p
    }
}

/** A promo code: what it takes off, its limits, and switching it on or off. */
@Composable
internal fun ColumnScope.CouponCardContent(c: Coupon, scope: CoroutineScope, coupons: MutableState<List<Coupon>>) {
    // Read once so both formatted amounts below use the same currency.
    val currency = AppState.currency.value
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(c.code, Modifier.weight(1f), color = DC.text, style = MaterialTheme.typography.titleMedium)
        Pill(if (c.active) "ACTIVE" else "OFF", if (c.active) DC.mint else DC.muted)
    }
    // Any type other than "percent" is shown as an amount in the currency; e.g. type "percent"
    // with value 10 reads "10% off".
    val off = if (c.type == "percent") "${c.value}% off" else "${Price.format(c.value, currency)} off"
    // A null maxUses shows as ∞; e.g. 3 uses and no cap reads "used 3/∞".
    Text("$off · min ${Price.format(c.minAmount, currency)} · used ${c.uses}/${c.maxUses ?: "∞"}", color = DC.muted, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(8.dp))
    GhostButton(if (c.active) "Disable ${c.code}" else "Enable ${c.code}", Modifier.fillMaxWidth()) {
        scope.launch {
            // A copy with active flipped is saved with add = false, then the whole list is
            // reloaded. The toast uses c.active from before the flip, so toggling an active code
            // says "Code disabled".
            runCatching { Repo.saveCoupon(c.copy(active = !c.active), add = false) }
                .onSuccess { reloadCoupons(coupons); AppState.notify(if (c.active) "Code disabled" else "Code enabled") }
                .onFailure { AppState.notify(it.message ?: "Failed") }
        }
    }
}

/** The post editor: the fields a post has; Publish saves a new post or the one being edited. */
@Composable
internal fun ColumnScope.AdminPostEditorContent(
    editId: MutableState<String>, title: MutableState<String>, body: MutableState<String>, category: MutableState<String>,
    link: MutableState<String>, image: MutableState<String>, pinned: MutableState<Boolean>,
    scope: CoroutineScope, posts: MutableState<List<Post>>,
) {
    // The heading follows editId alone; the other fields may be filled in either mode.
    Text(if (editId.value.isBlank()) "New post" else "Editing post", color = DC.text, style = MaterialTheme.typography.titleMedium)
    Field(title.value, { title.value = it }, "Title")
    Field(body.value, { body.value = it }, "Body", singleLine = false, minLines = 3)
    Field(category.value, { category.value = it }, "Category")
    Field(link.value, { link.value = it }, "Link (optional)")
    Field(image.value, { image.value = it }, "Image URL (optional)")
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Pinned", Modifier.weight(1f), color = DC.text)
        Switch(checked = pinned.value, onCheckedChange = { pinned.value = it })
    }
    // Only the title is required; body, category, link and image may be empty.
    GradientButton("Publish", Modifier.fillMaxWidth(), enabled = title.value.isNotBlank()) {
        // publishPost gets the states themselves, so it can read the current values and reset
        // them.
        scope.launch { publishPost(editId, title, body, category, link, image, pinned, posts) }
    }
    // Cancel edit only shows while a post is being edited; clearing returns the form to new-post
    // mode.
    if (editId.value.isNotBlank()) GhostButton("Cancel edit", Modifier.fillMaxWidth()) { clear(editId, title, body, link, image, pinned, category) }
}

// ---- Section lists ----

/** Codes across the store's coupons list, loaded when the section opens. */
internal val adminCoupons = mutableStateOf(emptyList<Coupon>())

/**
 * The promo-codes section: [formOpen] shows the form whose fields are [code], [kind] ("percent" or
 * "fixed"), [value], [minAmount] and [maxUses]; [showInactive] lists disabled codes too; [limit]
 * caps how many codes are listed (null lists all).
 */
fun adminCodesListContent(
    formOpen: MutableState<Boolean>, code: MutableState<String>, kind: MutableState<String>, value: MutableState<String>,
    minAmount: MutableState<String>, maxUses: MutableState<String>, showInactive: MutableState<Boolean>,
    scope: CoroutineScope, limit: MutableState<Int?>, listScope: LazyListScope,
) = with(listScope) {
    // Toggling formOpen does not touch the field states, so typed values survive closing and
    // reopening the form.
    item {
        GhostButton(if (formOpen.value) "Close form" else "New code", Modifier.fillMaxWidth()) { formOpen.value = !formOpen.value }
    }
    if (formOpen.value) item {
        GlassCard {
            Field(code.value, { code.value = it }, "Code")
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The chosen kind is marked with a leading bullet.
                listOf("percent", "fixed").forEach { k ->
                    GhostButton(if (kind.value == k) "• $k" else k, Modifier.weight(1f)) { kind.value = k }
                }
            }
            // Only the label follows kind; the value is kept as raw text.
            Field(value.value, { value.value = it }, if (kind.value == "percent") "Percent off" else "Amount off")
            Field(minAmount.value, { minAmount.value = it }, "Minimum subtotal")
            Field(maxUses.value, { maxUses.value = it }, "Max uses (blank for no limit)")
            Spacer(Modifier.height(8.dp))
            // Only the code must be non-blank here; the other fields are passed as typed.
            GradientButton("Create code", Modifier.fillMaxWidth(), enabled = code.value.isNotBlank()) {
                scope.launch { createAdminCoupon(code, kind, value, minAmount, maxUses, adminCoupons) }
            }
        }
    }
    item {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Show disabled codes", Modifier.weight(1f), color = DC.muted)
            Switch(checked = showInactive.value, onCheckedChange = { showInactive.value = it })
        }
    }
    // Disabled codes drop out unless showInactive is on.
    val all = adminCoupons.value.filter { showInactive.value || it.active }
    // E.g. limit 10 with 25 matching codes lists the first 10; a null limit lists all 25.
    val listed = limit.value?.let { all.take(it) } ?: all
    // Item indices refer to listed, not to all.
    items(listed.size) { i -> AdminCouponsItemContent(listed, scope, adminCoupons).Content(this, i) }
    // all.size counts only codes that pass the filter; setting limit to null keeps the list
    // uncapped for as long as this state lives.
    if (listed.size < all.size) item { GhostButton("Show all ${all.size} codes", Modifier.fillMaxWidth()) { limit.value = null } }
}
