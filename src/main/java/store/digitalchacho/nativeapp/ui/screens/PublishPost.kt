/*
 * Saves the editor's current values as a post. On success it clears the editor, reloads the list,
 * refreshes app state and notifies the user; an error is reported instead.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.core.Repo

internal suspend fun publishPost(
    editId: MutableState<String>,
    title: MutableState<String>,
    body: MutableState<String>,
    category: MutableState<String>,
    link: MutableState<String>,
    image: MutableState<String>,
    pinned: MutableState<Boolean>,
    posts: MutableState<List<Post>>,
) {
    runCatching {
        Repo.savePost(
            editId.value, title.value, body.value, category.value,
            link.value, image.value, pinned.value,
        )
    }.onSuccess {
        // Clearing runs only after a successful save, so a failed publish leaves the input in the
        // editor for another try.
        clear(editId, title, body, link, image, pinned, category)
        reload(posts)
        AppState.refreshAll()
        AppState.notify("Published")
    }.onFailure { AppState.notify(it.message ?: "Could not publish") }
}
