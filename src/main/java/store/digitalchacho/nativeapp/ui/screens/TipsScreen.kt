/*
 * Lists every post from AppState under a title, with an empty-state card when there are none.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.ui.components.EmptyState
import store.digitalchacho.nativeapp.ui.components.SectionTitle

/** Free methods and updates: every post; one with a link opens it when tapped. */
@Composable
fun TipsScreen(nav: NavController) {
    val ctx = LocalContext.current
    val posts = AppState.posts.value
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { SectionTitle("Tips & updates", "Free methods and news from the store") }
        if (posts.isEmpty()) item { EmptyState("No posts yet", "Check back soon.") }
        // PostItemContent gets the whole list and an index for each row. ctx goes along so that
        // tapping a post can open its link.
        items(posts.size) { i -> PostItemContent(posts, ctx)(this, i) }
    }
}
