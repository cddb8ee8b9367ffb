/*
 * Shows the post editor inside a glass card. The editor field states, the coroutine scope and the
 * post list are passed through unchanged, so edits and list updates land in the caller's state.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.ui.components.GlassCard

@Composable
internal fun LazyItemScope.AdminPostsItem(
    editId: MutableState<String>,
    title: MutableState<String>,
    body: MutableState<String>,
    category: MutableState<String>,
    link: MutableState<String>,
    image: MutableState<String>,
    pinned: MutableState<Boolean>,
    scope: CoroutineScope,
    posts: MutableState<List<Post>>,
) {
    GlassCard {
        // The arguments are positional, and several share the type MutableState<String>, so a
        // swapped pair would still compile.
        AdminPostEditorContent(
            editId, title, body, category, link, image, pinned, scope, posts,
        )
    }
}
