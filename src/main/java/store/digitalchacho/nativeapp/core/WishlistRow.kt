/*
 * Serializable record linking one user id to one product id.
 */
package store.digitalchacho.nativeapp.core

import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so decoding still succeeds when either is missing.
 */
@Serializable
data class WishlistRow(val user_id: String = "", val product_id: String = "")
