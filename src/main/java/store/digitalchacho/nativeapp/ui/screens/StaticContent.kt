/*
 * Keeps fixed pieces of Compose UI as lambda values grouped by screen, so a screen can hand them
 * straight to a slot without building them itself. The Home lambdas have a LazyItemScope receiver,
 * which is the type of a lazy list's item content, so they can be passed directly as list items.
 * Only the ticker reads state, from AppState.ticker.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.ui.DC
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.Loader
import store.digitalchacho.nativeapp.ui.components.SectionTitle

internal object StaticContent {
    object ProductDetail {
        /**
         * No receiver, so this fits any slot that takes a plain composable lambda.
         */
        internal val backIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back", tint = DC.text)
        }
    }

    object Home {
        // Horizontal ticker of recent purchases
        internal val ticker: @Composable LazyItemScope.() -> Unit = {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Builds one chip per entry in AppState.ticker.value. An empty list gives a row
                // with no chips.
                items(AppState.ticker.value) { purchase ->
                    Row(modifier = Modifier.clip(CircleShape).background(DC.glass)
                        .border(1.dp, DC.line, CircleShape)
                        .padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The description is null because the icon is decoration and the text
                        // beside it says what the chip means.
                        Icon(imageVector = Icons.Filled.Bolt, contentDescription = null, modifier = Modifier.size(13.dp), tint = DC.mint)
                        Spacer(modifier = Modifier.width(6.dp))
                        // One line with an ellipsis keeps every chip the same height, so a long
                        // item name gets cut off rather than wrapping.
                        Text(text = "${purchase.first_name} got ${purchase.item_name}", color = DC.muted, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
        /**
         * Gives the Loader the LazyItemScope receiver so it can stand in as a list item.
         */
        internal val loader: @Composable LazyItemScope.() -> Unit = {
            Loader()
        }
        /**
         * Fills the list when there is nothing to show.
         */
        internal val empty: @Composable LazyItemScope.() -> Unit = {
            EmptyState("Nothing here yet", "Try another search or pull sync to refresh the store.")
        }
        /**
         * Heading for the tips section.
         */
        internal val tipsTitle: @Composable LazyItemScope.() -> Unit = {
            SectionTitle("Free methods & updates", "Straight from the Chacho desk")
        }
    }
}
