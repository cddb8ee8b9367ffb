/*
 * Deletes a post in a launched coroutine. On success it reloads the post list and refreshes app
 * state; on failure it notifies the user.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.digitalchacho.nativeapp.core.AppState
import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.core.Repo

internal fun Post.delete(scope: CoroutineScope, posts: MutableState<List<Post>>) {
    scope.launch {
        // runCatching turns a thrown error into a failure result. Its message, or a fixed fallback
        // when the message is null, goes to AppState.notify.
        runCatching { Repo.deletePost(id) }.onSuccess {
            reload(posts); AppState.refreshAll()
        }.onFailure { AppState.notify(it.message ?: "Delete failed") }
    }
}
