package store.digitalchacho.nativeapp.ui.screens

import kotlin.jvm.internal.Lambda

/**
 * Default lazy-list lambda that yields no value for any item.
 */
object VaultItemsDefaultKey: Lambda<Void?>(1), (Any?) -> Void? {

    /**
     * The item is ignored and null is returned for every input.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }
}
