/*
 * Copies a post's fields into the editor's mutable states so that the editor shows that post.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.runtime.MutableState
import store.digitalchacho.nativeapp.core.Post

internal fun Post.loadIntoEditor(
    editId: MutableState<String>,
    title: MutableState<String>,
    body: MutableState<String>,
    category: MutableState<String>,
    link: MutableState<String>,
    image: MutableState<String>,
    pinned: MutableState<Boolean>,
) {
    editId.value = id; title.value = this.title; body.value = this.body
    // A null link or image becomes an empty string, because these editor states hold non-null
    // text.
    category.value = this.category; link.value = this.link.orEmpty()
    image.value = this.image.orEmpty(); pinned.value = this.pinned
}
