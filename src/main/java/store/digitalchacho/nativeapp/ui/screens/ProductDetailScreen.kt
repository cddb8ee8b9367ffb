/*
 * Renders one product's page from the product looked up by id in AppState, with a review list
 * loaded from Repo for that id. Remembered local state holds the loaded reviews, the add-to-cart
 * busy flag and the review form's open flag and inputs, and the set of LazyColumn items shown
 * depends on that state. Cart and wishlist actions go through AppState, review reads and writes go
 * through Repo, and both coroutine paths use one composition-bound scope, so they are cancelled
 * when the screen leaves composition.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.friendly
import store.digitalchacho.nativeapp.core.Repo
import store.digitalchacho.nativeapp.core.Review
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.Screen
import store.digitalchacho.nativeapp.ui.components.GlassCard
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.KickerText
import store.digitalchacho.nativeapp.ui.components.ProductMedia
import store.digitalchacho.nativeapp.ui.components.Stars
import store.digitalchacho.nativeapp.ui.components.dcField

/** Product page: full media, why blurbs, price, fulfillment, related items. */
@Composable
fun ProductDetailScreen(nav: NavController, id: String) {
    val p = AppState.product(id)
    // Read once per composition and shared by the main price and every similar-product price, so
    // all labels on the page use the same currency.
    val currency = AppState.currency.value
    // Scope is tied to this composition; its jobs are cancelled on leaving the screen, which is
    // why the submit handler ignores CancellationException when reporting failures.
    val scope = rememberCoroutineScope()
    // Starts empty, so the page first shows the "No reviews yet" card and a zero average until the
    // fetch below replaces the list.
    var reviews by remember { mutableStateOf(emptyList<Review>()) }
    var adding by remember { mutableStateOf(false) }
    var showReviewForm by remember { mutableStateOf(false) }
    // Default rating of 5, restored after each successful submit.
    var rating by remember { mutableStateOf(5) }
    var reviewTitle by remember { mutableStateOf("") }
    var reviewBody by remember { mutableStateOf("") }

    // Keyed on id, so the fetch reruns only when the id changes. Any exception is swallowed and
    // the list keeps its current value. The effect is set up before the null check, so it runs
    // even when the product is unavailable.
    LaunchedEffect(id) { runCatching { reviews = Repo.reviews(id) } }

    // Early return after the effect: an unknown id shows only the empty state and none of the page
    // below.
    if (p == null) {
        EmptyState("Product unavailable", "It may have been removed. Go back and refresh the store.")
        return
    }

    // Mean of the review ratings as a Double, guarded so an empty list gives 0.0 instead of
    // dividing by zero. Example: ratings 4, 5 and 3 sum to 12, and 12 / 3 gives 4.0.
    val average = if (reviews.isEmpty()) 0.0 else reviews.sumOf { it.rating }.toDouble() / reviews.size
    // Same-category products in AppState order, excluding this product itself, capped at the first
    // 6 matches.
    val similar = AppState.products.value
        .filter { it.category == p.category && it.id != p.id }
        .take(6)
    // Zero or negative stock counts as out of stock. This flag drives both the stock label and
    // whether the cart button is enabled.
    val inStock = p.available_stock > 0

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Header: back, title, wishlist toggle
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { nav.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = DC.text)
                }
                Text(p.name, color = DC.text, fontWeight = FontWeight.Black, fontSize = 18.sp)
                IconButton(onClick = { AppState.toggleWishlist(p.id) }) {
                    // Wishlist membership is read from AppState on each composition, so the heart
                    // follows whatever toggleWishlist stored.
                    val isWished = AppState.wishlist.value.contains(p.id)
                    Icon(
                        if (isWished) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        "Save", tint = if (isWished) DC.molten else DC.muted,
                    )
                }
            }
        }

        // Full media gallery
        item { ProductMedia(p, true) }

        item {
            Column {
                // Merchandising
                Column {
                    KickerText(p.category)
                    Spacer(Modifier.height(8.dp))
                    if (p.why_title.isNotBlank()) {
                        Text(p.why_title, color = DC.text, fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 22.sp)
                    }
                    if (p.why_dek.isNotBlank()) {
                        Spacer(Modifier.height(6.dp))
                        Text(p.why_dek, color = DC.muted, fontSize = 14.sp, lineHeight = 20.sp)
                    }
                }

                // Rating row
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Gets 0.0 when there are no reviews, so it draws no filled stars.
                    Stars(average, size = 16.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        if (reviews.isEmpty()) "No reviews yet" else "%.1f (${reviews.size})".format(average),
                        color = DC.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                    )
                }

                // Price + stock
                Column {
                    Text(
                        Price.label(p, currency),
                        color = DC.text, fontSize = 24.sp, fontWeight = FontWeight.Black,
                    )
                    Spacer(Modifier.height(6.dp))
                    // Three-way label: positive stock shows the count, zero stock with
                    // accepting_orders shows "Made on order", and anything else shows that orders
                    // are not open.
                    if (inStock) {
                        Text("${p.available_stock} ready to ship now · made on demand", color = DC.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    } else if (p.accepting_orders) {
                        Text("Made on order", color = DC.molten, fontSize = 12.sp, fontWeight = FontWeight.Black)
                    } else {
                        Text("Not accepting orders yet", color = DC.danger, fontSize = 12.sp, fontWeight = FontWeight.Black)
                    }
                }
            }
        }

        // Add to cart
        item {
            // Enabled only while in stock and no add is running, so a second tap cannot start
            // another add before the first finishes.
            Button(
                onClick = {
                    adding = true
                    scope.launch {
                        runCatching { AppState.addToCart(p) }
                        // Cleared before navigating, so the button is usable again if the user
                        // comes back to this page.
                        adding = false
                        nav.navigate(Screen.Cart.route)
                    }
                },
                enabled = inStock && !adding,
                colors = ButtonDefaults.buttonColors(containerColor = DC.molten, disabledContainerColor = DC.line),
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (adding) "Adding…" else "Add to cart", fontWeight = FontWeight.Black) }
        }

        // Product description (why_dek expanded)
        item {
            // The section is skipped entirely when the description is null, empty or whitespace.
            if (!p.why_dek.isNullOrBlank()) {
                Column {
                    KickerText("About this item")
                    Spacer(Modifier.height(6.dp))
                    Text(p.why_dek, color = DC.muted, fontSize = 14.sp, lineHeight = 20.sp)
                }
            }
        }

        // Review form toggle
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                KickerText("Reviews")
                Spacer(Modifier.weight(1f))
                // Flips the form's visibility only. Typed title, body and rating stay in state
                // while it is hidden.
                TextButton(onClick = { showReviewForm = !showReviewForm }) {
                    Text(
                        if (showReviewForm) "Hide" else "Write a review",
                        color = DC.molten, fontSize = 12.sp, fontWeight = FontWeight.Black,
                    )
                }
            }
        }

        // Review form
        if (showReviewForm) {
            // Added as a LazyColumn item only while the form is open, so it sits between the
            // Reviews header and the list.
            item {
                GlassCard {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        KickerText("Your review")
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("Rating:", color = DC.muted, fontSize = 13.sp)
                            Spacer(Modifier.width(8.dp))
                            (1..5).forEach { s ->
                                IconButton(onClick = { rating = s }, modifier = Modifier.size(32.dp)) {
                                    // Each star picks its rating directly. With a rating of 3,
                                    // stars 1 to 3 are gold and 4 and 5 use the line color.
                                    Icon(
                                        Icons.Filled.Star,
                                        contentDescription = "$s stars",
                                        tint = if (s <= rating) DC.gold else DC.line,
                                        modifier = Modifier.size(20.dp),
                                    )
                                }
                            }
                        }
                        OutlinedTextField(
                            value = reviewTitle,
                            onValueChange = { reviewTitle = it },
                            label = { Text("Title (optional)") },
                            singleLine = true,
                            colors = dcField(),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        OutlinedTextField(
                            value = reviewBody,
                            onValueChange = { reviewBody = it },
                            label = { Text("Your thoughts") },
                            minLines = 3,
                            colors = dcField(),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Button(
                            onClick = {
                                scope.launch {
                                    // Every step is in one block. If the submit throws, the
                                    // remaining steps are skipped, so the form stays open with its
                                    // input kept for another try, and the failure is shown (leaving
                                    // the screen is none). A failed reload, as on opening the page,
                                    // keeps the list as it was; the sent review still closes the form.
                                    runCatching {
                                        // Always sent under the fixed name "Anonymous", with the
                                        // rating, title and body as they are at the moment the
                                        // button is tapped. The title may be empty.
                                        Repo.submitReview(p.id, "Anonymous", rating, reviewTitle, reviewBody)
                                        runCatching { reviews = Repo.reviews(p.id) }
                                        showReviewForm = false
                                        // Restores the same defaults the state starts with, so a
                                        // reopened form begins fresh.
                                        rating = 5
                                        reviewTitle = ""
                                        reviewBody = ""
                                    }.onFailure { if (it !is CancellationException) AppState.notify(friendly(it)) }
                                }
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = DC.molten),
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("Submit review", fontWeight = FontWeight.Black) }
                    }
                }
            }
        }

        // Reviews list
        if (reviews.isEmpty()) {
            // Shown whenever the list is empty, whether no reviews exist or the fetch failed.
            item {
                GlassCard(alt = true) {
                    Text(
                        "No reviews yet. Be the first to share!",
                        color = DC.muted, fontSize = 12.sp,
                    )
                }
            }
        } else {
            // Rendered by index, one item per review, and recomposed whenever the reviews list is
            // replaced.
            items(reviews.size) { i -> ReviewItemContent(reviews)(this, i) }
        }

        // Similar products
        if (similar.isNotEmpty()) {
            // The heading and the carousel are separate LazyColumn items, and both are left out
            // when no other product shares the category.
            item {
                Column {
                    KickerText("You may also like")
                    Spacer(Modifier.height(6.dp))
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(similar.size) { i ->
                        val s = similar[i]
                        // Builds the product route string inline from the related product's id,
                        // opening a new detail page on top of this one.
                        GlassCard(onClick = { nav.navigate("product/${s.id}") }) {
                            // Fixed 140 dp width keeps every card in the carousel the same size,
                            // whatever the name length. Long names are clipped to two lines.
                            Column(modifier = Modifier.width(140.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                ProductMedia(s)
                                Text(s.name, color = DC.text, fontWeight = FontWeight.Bold, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                Text(Price.label(s, currency), color = DC.text, fontSize = 13.sp, fontWeight = FontWeight.Black)
                            }
                        }
                    }
                }
            }
        }
    }
}
