package store.digitalchacho.nativeapp.core

/** The signed-in user, as the backend's sign-in returned it; all null when signed out. */
object Session {
    var accessToken: String? = null
    var userId: String? = null
    var fullName: String? = null
    var email: String? = null

    fun clear() {
        accessToken = null; userId = null; fullName = null; email = null
    }
}
