package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The splash screen's state: loadConfig publishes to state, collectSplashConfig reads uiState. */
class SplashViewModel(@JvmField val repository: ServiceRepository) : ViewModel() {
    val state = MutableStateFlow<SplashUiEvent>(SplashNoopEvent)
    val uiState: StateFlow<SplashUiEvent> = state
}
