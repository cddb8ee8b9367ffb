/*
 * Navigates to a product's detail page using its id.
 */
package store.digitalchacho.nativeapp.ui.screens

import androidx.navigation.NavController

import store.digitalchacho.nativeapp.core.Product

internal fun openProduct(nav: NavController, p: Product) {
    // An id of 7 gives the route product/7.
    nav.navigate("product/" + p.id)
}
