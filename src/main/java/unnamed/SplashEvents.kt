package unnamed

import com.belnorex.grow.model.Start

// The states of the splash screen (SplashViewModel, StateCollector type 2) and of the login screen
// (LoginViewModel, StateCollector type 1), whose states the login machine (SuspendLambdaDispatch
// case 9) publishes.

sealed interface SplashUiEvent

/** Nothing to show: the initial state, and the state a new load starts from. */
object SplashNoopEvent : SplashUiEvent

/** The server's start answer. */
class SplashStartEvent(@JvmField val start: Start) : SplashUiEvent

/** A failed check or request: the message dialog. */
class SplashErrorEvent(@JvmField val message: String) : SplashUiEvent

/** Offline: the retry / exit dialog. */
object SplashRetryEvent : SplashUiEvent

sealed interface LoginUiEvent

/** Nothing to show: the initial state, and loading / loaded (the loading dialog is the screen's own). */
object LoginNoopEvent : LoginUiEvent

/** The server's sign-in answer. */
class LoginSuccessEvent(@JvmField val start: Start) : LoginUiEvent

/** Restricted environment or a failed sign-in request: the info dialog that closes the screen. */
object LoginPromptEvent : LoginUiEvent

/** Offline: the retry / exit dialog. */
object LoginRetryEvent : LoginUiEvent
