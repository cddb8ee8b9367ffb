package store.digitalchacho.nativeapp.core

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The app's shared Compose state: store data, cart, wishlist, the signed-in user and the snackbar. */
object AppState {
    private val scope = MainScope()
    val snackbar = SnackbarHostState()

    val products: MutableState<List<Product>> = mutableStateOf(emptyList())
    val posts: MutableState<List<Post>> = mutableStateOf(emptyList())
    val currency: MutableState<String> = mutableStateOf("USD")
    val ticker: MutableState<List<Purchase>> = mutableStateOf(emptyList())
    val broadcast: MutableState<Broadcast?> = mutableStateOf(null)
    val paymentMethods: MutableState<List<PaymentMethod>> = mutableStateOf(emptyList())
    val loading: MutableState<Boolean> = mutableStateOf(false)
    val online: MutableState<Boolean> = mutableStateOf(true)

    val signedIn: MutableState<Boolean> = mutableStateOf(false)
    val isAdmin: MutableState<Boolean> = mutableStateOf(false)
    val isSuper: MutableState<Boolean> = mutableStateOf(false)

    val cart = mutableStateListOf<CartLine>()
    val wishlist: MutableState<Set<String>> = mutableStateOf(emptySet())
    /** The signed-in user's orders, as the vault lists them. */
    val orders: MutableState<List<Order>> = mutableStateOf(emptyList())

    /** Finds a product by id, as the product route carries it. */
    fun product(id: String): Product? = products.value.firstOrNull { it.id == id }

    /** Loads everything the store shows; a failure marks the app offline and says why. */
    suspend fun refreshAll() {
        loading.value = true
        runCatching {
            products.value = Repo.products()
            currency.value = Repo.currency()
            paymentMethods.value = Repo.paymentMethods()
            posts.value = Repo.posts()
            ticker.value = Repo.ticker()
            broadcast.value = Repo.broadcast()
            if (signedIn.value) {
                wishlist.value = Repo.wishlist().map { it.product_id }.toSet()
                orders.value = Repo.myOrders()
            }
        }.onSuccess { online.value = true }
            // A screen left mid-load cancels it: that says nothing about the connection.
            .onFailure { if (it !is CancellationException) { online.value = false; notify(friendly(it)) } }
        loading.value = false
    }

    // ---- Cart ----
    /** Adds one of [product]; a product already in the cart gets one more instead of a second line. */
    fun addToCart(product: Product) {
        val i = cart.indexOfFirst { it.product.id == product.id }
        if (i >= 0) cart[i] = cart[i].copy(quantity = cart[i].quantity + 1) else cart.add(CartLine(product))
    }

    fun removeFromCart(line: CartLine) {
        cart.removeAll { it.product.id == line.product.id }
    }

    /** Sets a line's quantity; zero or less removes the line. */
    fun updateQuantity(line: CartLine, quantity: Int) {
        val i = cart.indexOfFirst { it.product.id == line.product.id }
        if (i < 0) return
        if (quantity <= 0) cart.removeAt(i) else cart[i] = cart[i].copy(quantity = quantity)
    }

    fun subtotal(): Double = cart.sumOf { (it.price + it.selectedAddons.sumOf { a -> a.price }) * it.quantity }

    fun clearCart() = cart.clear()

    // ---- Wishlist ----
    /** Flips a product on the wishlist at once; for a signed-in user the change is saved on the server. */
    fun toggleWishlist(productId: String) {
        val on = productId !in wishlist.value
        wishlist.value = if (on) wishlist.value + productId else wishlist.value - productId
        if (signedIn.value) scope.launch {
            runCatching { Repo.setWishlisted(productId, on) }.onFailure { notify(friendly(it)) }
        }
    }

    // ---- Session ----
    suspend fun signIn(email: String, password: String, fullName: String? = null) {
        val (admin, superAdmin) = Repo.signIn(email, password, fullName)
        signedIn.value = true
        isAdmin.value = admin
        isSuper.value = superAdmin
        wishlist.value = Repo.wishlist().map { it.product_id }.toSet()
    }

    fun signOut() {
        Session.clear()
        signedIn.value = false; isAdmin.value = false; isSuper.value = false
        wishlist.value = emptySet()
        orders.value = emptyList()
    }

    /** Shows [text] in the snackbar, replacing whatever message is showing. */
    fun notify(text: String) {
        scope.launch {
            snackbar.currentSnackbarData?.dismiss()
            snackbar.showSnackbar(text)
        }
    }
}
