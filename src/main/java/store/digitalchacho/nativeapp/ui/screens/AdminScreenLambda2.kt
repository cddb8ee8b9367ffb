package store.digitalchacho.nativeapp.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Builds the admin list content from the captured screen state.
class AdminScreenLambda2(
    val firstFlag: MutableState<Boolean>,
    val firstText: MutableState<String>,
    val secondText: MutableState<String>,
    val thirdText: MutableState<String>,
    val fourthText: MutableState<String>,
    val fifthText: MutableState<String>,
    val secondFlag: MutableState<Boolean>,
    val scope: CoroutineScope,
    val optionalNumber: MutableState<Int?>,
) : Function1<LazyListScope, Any?> {
    /**
     * Captured states are forwarded in constructor order with the LazyListScope appended last; the
     * result is whatever adminListContent returns, typed Any? to satisfy Function1.
     */
    override fun invoke(listScope: LazyListScope): Any? = adminListContent(this.firstFlag, this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.secondFlag, this.scope, this.optionalNumber, listScope)
}
