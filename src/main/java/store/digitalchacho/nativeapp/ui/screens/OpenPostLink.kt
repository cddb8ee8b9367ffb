/*
 * Turns a post into a no-argument click action that opens its link and does nothing when link is
 * null.
 */
package store.digitalchacho.nativeapp.ui.screens

import android.content.Context
import store.digitalchacho.nativeapp.core.Post
import store.digitalchacho.nativeapp.ui.openUrl

internal class OpenPostLink(private val post: Post, private val ctx: Context) : () -> Unit {
    override operator fun invoke() {
        post.link?.let { l -> openUrl(ctx, l) }
    }

}
