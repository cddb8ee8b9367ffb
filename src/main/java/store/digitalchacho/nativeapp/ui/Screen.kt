package store.digitalchacho.nativeapp.ui

/** The app's routes; navigate() calls and the nav graph use these strings. */
sealed class Screen(val route: String) {
    data object Home : Screen("home")
    data object Cart : Screen("cart")
    data object Checkout : Screen("checkout")
    data object Auth : Screen("auth")
    data object Vault : Screen("vault")
    data object Tips : Screen("tips")
    data object Requests : Screen("requests")
    data object Admin : Screen("admin")
}
