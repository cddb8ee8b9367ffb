/*
 * Collects the shared building blocks that screens compose from: cards, pills, fields, buttons,
 * headings, stars, images and the product card. They take their colours from DC and their type
 * sizes from MaterialTheme, so both are applied in one place. ProductCardView assembles several of
 * them (GlassCard, ProductMedia, Price.label and GhostButton) and leaves every action to callbacks
 * from the caller. Images pass through sizedImage, so cards ask for narrower images than the
 * product page.
 */
package store.digitalchacho.nativeapp.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import store.digitalchacho.nativeapp.core.Price
import store.digitalchacho.nativeapp.core.Product
import store.digitalchacho.nativeapp.ui.DC

/** The app's card: a rounded glass panel; clickable when [onClick] is given, a shade darker when [alt]. */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    alt: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape is shared by the clip and the border so their corners match.
    val shape = RoundedCornerShape(18.dp)
    // Clip comes before background so the fill follows the corners. The padding comes last so the
    // content sits inside the border, and the click area covers the whole card.
    Column(
        modifier.fillMaxWidth().clip(shape).background(if (alt) DC.surfaceAlt else DC.glass)
            .border(1.dp, DC.line, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(14.dp),
        content = content,
    )
}

/**
 * A small label on a tint of its own colour.
 */
@Composable
fun Pill(text: String, color: Color) {
    // The background uses the same colour at 18% alpha, and the text uses it at full strength.
    Text(
        text,
        Modifier.clip(RoundedCornerShape(10.dp)).background(color.copy(alpha = 0.18f)).padding(horizontal = 8.dp, vertical = 3.dp),
        color = color, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold,
    )
}

/** Colours of every text field in the app. */
@Composable
fun dcField(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = DC.text, unfocusedTextColor = DC.text, cursorColor = DC.molten,
    focusedBorderColor = DC.molten, unfocusedBorderColor = DC.line,
    focusedLabelColor = DC.molten, unfocusedLabelColor = DC.muted,
)

/**
 * The app's standard text field; it passes its options straight through to OutlinedTextField.
 */
@Composable
fun Field(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    singleLine: Boolean = true,
    minLines: Int = 1,
    password: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // password only masks what is shown: the value passed to onChange stays plain text.
    OutlinedTextField(
        value = value, onValueChange = onChange, modifier = modifier,
        label = { Text(label) }, singleLine = singleLine, minLines = minLines,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = keyboardOptions, trailingIcon = trailingIcon,
        shape = RoundedCornerShape(14.dp), colors = dcField(),
    )
}

/** A small caption over a field or any other content. */
@Composable
fun LabeledField(label: String, content: @Composable () -> Unit) {
    // The caption sits 4 dp above the content.
    Column {
        Text(label, color = DC.muted, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        content()
    }
}

/**
 * A filled call-to-action button; when disabled it turns grey and ignores taps.
 */
@Composable
fun GradientButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    // background needs a Brush, so the disabled colour is wrapped in SolidColor to match DC.ember
    // in the enabled branch. clickable(enabled = false) drops taps.
    Box(
        modifier.clip(shape).background(if (enabled) DC.ember else SolidColor(DC.line))
            .clickable(enabled = enabled, onClick = onClick).padding(vertical = 12.dp, horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) { Text(text, color = if (enabled) DC.onAccent else DC.muted, fontWeight = FontWeight.Black) }
}

/**
 * An outlined secondary button that is always enabled.
 */
@Composable
fun GhostButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    // The border is drawn after the clip with the same shape, so the outline follows the corners.
    Box(
        modifier.clip(shape).border(1.dp, DC.line, shape).clickable(onClick = onClick).padding(vertical = 10.dp, horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) { Text(text, color = DC.text, fontWeight = FontWeight.Bold) }
}

/**
 * A centred title and subtitle for lists with nothing to show.
 */
@Composable
fun EmptyState(title: String, subtitle: String) {
    // The vertical padding keeps the message off the surrounding content.
    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, color = DC.text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(subtitle, color = DC.muted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A centred spinner in the molten colour.
 */
@Composable
fun Loader() {
    // Fills the width so the spinner centres in its parent.
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = DC.molten) }
}

/**
 * A screen or section heading with a muted line under it.
 */
@Composable
fun SectionTitle(title: String, subtitle: String) {
    Column {
        Text(title, color = DC.text, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
        Text(subtitle, color = DC.muted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A short uppercase caption in the accent colour.
 */
@Composable
fun KickerText(text: String) {
    Text(text.uppercase(), color = DC.molten, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Black)
}

/** Five stars, filled up to [rating] rounded to the nearest whole star. */
@Composable
fun Stars(rating: Number, size: Dp = 14.dp) {
    // Math.round rounds halves up, so 3.5 fills 4 stars and 2.4 fills 2. A rating above 5 fills
    // all five stars, and one below 0.5 fills none.
    val full = Math.round(rating.toDouble()).toInt()
    // Each star index from 1 to 5 is gold up to the rounded count and line-coloured after it.
    Row { (1..5).forEach { Icon(Icons.Filled.Star, null, Modifier.size(size), tint = if (it <= full) DC.gold else DC.line) } }
}

/** The image URL asked at [width] pixels wide; null stays null. */
fun sizedImage(url: String?, width: Int): String? =
    url?.takeIf { it.isNotBlank() }?.let { it + (if ('?' in it) "&" else "?") + "width=$width" }

/** An image from the network; without a URL the plain surface shows in its place. */
@Composable
fun RemoteImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier, rounded: Int = 12) {
    // The background is drawn behind the image, so it shows while the image loads or when the
    // model is null. Crop fills the rounded frame.
    AsyncImage(
        model = url, contentDescription = contentDescription, contentScale = ContentScale.Crop,
        modifier = modifier.clip(RoundedCornerShape(rounded.dp)).background(DC.surfaceAlt),
    )
}

/** A product's picture: square in cards, wider on the product page ([full]). */
@Composable
fun ProductMedia(p: Product, full: Boolean = false) {
    // Cards ask for 400 px and the page asks for 1024 px. For example, img.png becomes
    // img.png?width=400, while img.png?v=2 becomes img.png?v=2&width=400. An aspect ratio of 1.1
    // makes the page image slightly wider than tall.
    RemoteImage(sizedImage(p.image, if (full) 1024 else 400), p.name, Modifier.fillMaxWidth().aspectRatio(if (full) 1.1f else 1f), 16)
}

/** A product card: picture, name, price, heart; the card opens the product, the button does [onSecondaryAction]. */
@Composable
fun ProductCardView(
    product: Product,
    currency: String,
    wishlisted: Boolean,
    onOpen: () -> Unit,
    onSecondaryAction: () -> Unit,
    onWishlist: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole card opens the product through GlassCard's click.
    GlassCard(modifier, onClick = onOpen) {
        // A Box, so the heart can overlay the picture's top-right corner.
        Box {
            ProductMedia(product)
            // The heart is its own clickable, so tapping it runs onWishlist instead of onOpen.
            IconButton(onClick = onWishlist, modifier = Modifier.align(Alignment.TopEnd)) {
                // The description names the action and the product, so a screen reader says what
                // the tap will do.
                Icon(
                    if (wishlisted) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    if (wishlisted) "Remove ${product.name} from wishlist" else "Add ${product.name} to wishlist",
                    tint = if (wishlisted) DC.danger else DC.text,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(product.name, color = DC.text, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // Price.label shows "FREE" for free products, and the currency with the amount otherwise.
        Text(Price.label(product, currency), color = DC.gold, fontWeight = FontWeight.Black)
        Spacer(Modifier.height(8.dp))
        // Reload products read "Redeem" and every other product reads "Buy"; either way the tap
        // runs onSecondaryAction.
        GhostButton(if (product.isReload) "Redeem" else "Buy", Modifier.fillMaxWidth(), onSecondaryAction)
    }
}
