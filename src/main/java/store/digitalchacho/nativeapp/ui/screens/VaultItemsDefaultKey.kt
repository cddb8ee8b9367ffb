package store.digitalchacho.nativeapp.ui.screens


/**
 * Default lazy-list lambda that yields no value for any item.
 */
object VaultItemsDefaultKey: (Any?) -> Nothing? {

    /**
     * The item is ignored and null is returned for every input.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
