package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.yield

/**
 * The login screen's view model (ServiceRepository 28 as repository; kind is the role selector,
 * 0 here). loginWithGoogle runs the sign-in machine, SuspendLambdaDispatch case 9, which
 * publishes to state; ActivityLogin collects uiState with StateCollector type 1 and errors as toasts.
 */
class LoginViewModel(@JvmField val repository: ServiceRepository, @JvmField val kind: Int) : ViewModel() {
    val state = MutableStateFlow<LoginUiEvent>(LoginNoopEvent)
    val uiState: StateFlow<LoginUiEvent> = state
    val errors = MutableSharedFlow<String>()

    suspend fun loginWithGoogle(idToken: String) {
        // Back to no state first (and let the screen see it), so the same outcome as last time shows again.
        state.value = LoginNoopEvent
        yield()
        coroutineScope { runMachine(SuspendLambdaDispatch(this@LoginViewModel, idToken, null, 9), this) }
    }
}
