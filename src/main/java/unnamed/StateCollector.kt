/*
 * Routes each value from a flow to one screen or store, chosen by the integer `type` given at
 * construction. `emit` casts `value` and `target` to the pair of types that belong to that `type`,
 * so a mismatched pair fails with a ClassCastException. Types 0, 1, 2, 3 and 6 turn UI events into
 * dialogs, toasts, saved `Connect` data or screen changes on their activity. Type 4 unwraps a
 * store state and passes its payload to another collector, and type 5 asks a `StoreProcessor` to
 * update. Any other type stores session data on a `SessionController` and refreshes it.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnorex.grow.databinding.DialogMaintenanceBinding
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.home.ActivityHome
import com.belnorex.grow.home.ActivityURL
import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.SimpleResponse
import com.belnorex.grow.model.Start
import com.belnorex.grow.plans.ActivityStartPlan
import com.belnorex.grow.plans.PlanDetailActivity
import com.belnorex.grow.splash.ActivityLogin
import com.belnorex.grow.splash.ActivitySplash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Collects emitted values for the screen or store selected by [type]. */
class StateCollector(val type: Int, val target: Any) : FlowCollector<Any?> {
    /**
     * Runs once per emitted value, and the branch depends only on `type`, never on the runtime
     * class of `value` or `target`.
     */
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                val event = value as UiEvent
                val home = target as ActivityHome
                when {
                    // Singleton events are matched with `==`, while events that carry data are
                    // matched with `is` so their fields can be read.
                    event == ToggleNoopEvent -> {
                        home.hideLoading()
                        home.refresh()
                    }

                    event is UpdateNotificationEvent -> {
                        val response: SimpleResponse = event.response
                        // A status of 1 means success. Only then is the switch's current checked
                        // state copied into the stored `Connect`.
                        if (response.status == 1) {
                            val updated: Connect = ActivityHome.currentConnect().copy(
                                notification = home.binding.notificationSwitch.isChecked
                            )
                            MyApp.instance.prefs().saveConnect(updated)
                            ToastUtil.show(home, response.message, true)
                        } else {
                            // Revert the switch when the server rejects the change
                            val notificationSwitch: SwitchMaterial = home.binding.notificationSwitch
                            // Flips the switch back. For example, if the user turned it on (true)
                            // and the server rejects the change, it becomes false, so the switch
                            // matches the last saved value again.
                            notificationSwitch.isChecked = !notificationSwitch.isChecked
                            ToastUtil.show(home, "Failed to update notification setting", false)
                        }
                    }

                    event == DialogDismissEvent.Dismissed -> {
                        home.commonDialogs.dismissAll()
                    }

                    event == DialogDismissEvent.Canceled -> {
                        // A canceled dialog opens another dialog wired to home action 2, while a
                        // dismissed one closes all dialogs.
                        home.commonDialogs.showDialog(
                            HomeClickAction(home, 2)
                        )
                    }

                    event is DialogConfirmEvent -> {
                        // The two buttons of the confirm dialog are wired to home actions 0 and 1.
                        home.commonDialogs.showConfirm(
                            HomeClickAction(home, 0),
                            HomeClickAction(home, 1)
                        )
                    }

                    event is ErrorEvent -> {
                        val message = event.message
                        home.hideLoading()
                        // On an error the loading state is cleared and the screen refreshed before
                        // the toast shows, so the screen does not stay in a loading state.
                        home.refresh()
                        ToastUtil.show(home, message, false)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            1 -> {
                val event = value as LoginUiEvent
                val login = target as ActivityLogin
                when {
                    // No-op login events do nothing. Login events that match no branch are also
                    // ignored, unlike in types 0 and 2.
                    event == LoginNoopEvent -> {}

                    event is LoginSuccessEvent -> {
                        val start: Start = event.start
                        // Status -3 shows a blocking dialog with login action 3, and 1 enters
                        // home. Status 0 and every other value, for example 5, show
                        // `start.message` as an error.
                        when (start.status) {
                            -3 -> {
                                login.splashDialogs.showBlocking(
                                    start.message,
                                    LoginClickAction(login, 3)
                                )
                            }
                            0 -> {
                                login.showError(start.message)
                            }
                            1 -> {
                                login.application as MyApp
                                val message = start.message
                                // The message is saved on an IO-dispatched scope that is not tied
                                // to the activity, so the save can keep running after `finish()`.
                                CoroutineScope(Dispatchers.IO).launch {
                                    SessionStore.saveMessage(message)
                                }
                                // The connection is saved before `ActivityHome` is started, and
                                // `finish()` then removes the login screen from the back stack.
                                MyApp.instance.prefs().saveConnect(start.connect)
                                login.startActivity(Intent(login, ActivityHome::class.java))
                                login.finish()
                            }
                            else -> {
                                login.showError(start.message)
                            }
                        }
                    }

                    event is LoginPromptEvent -> {
                        login.commonDialogs.showDialog(
                            LoginClickAction(login, 0)
                        )
                    }

                    event is LoginRetryEvent -> {
                        login.commonDialogs.showConfirm(
                            LoginClickAction(login, 1),
                            LoginClickAction(login, 2)
                        )
                    }
                }
            }

            2 -> {
                val event = value as SplashUiEvent
                val splash = target as ActivitySplash
                when {
                    event == SplashNoopEvent -> {}

                    event is SplashStartEvent -> {
                        val start: Start = event.start
                        // Splash statuses: -3 blocks with action 9, -1 shows maintenance, 0 offers
                        // an update with the flag false, and 1 saves `Connect` and offers it with
                        // the flag true. Both -2 and any other value, for example 7, go home.
                        when (start.status) {
                            -3 -> {
                                splash.splashDialogs.showBlocking(
                                    start.message,
                                    SplashClickAction(splash, 9)
                                )
                            }
                            -2 -> {
                                splash.goHome()
                            }
                            -1 -> {
                                // Maintenance dialog replaces any dialog already on screen
                                val dialogs = splash.splashDialogs
                                val message = start.message
                                val action = SplashClickAction(splash, 8)
                                // The dialog already on screen is dismissed and its reference
                                // cleared before the new one is built, so only one dialog is held
                                // at a time.
                                dialogs.dialog?.dismiss()
                                dialogs.dialog = null
                                val context = dialogs.context
                                val binding = DialogMaintenanceBinding.inflate(LayoutInflater.from(context))
                                // The translucent no-title theme lets the maintenance layout draw
                                // its own background.
                                val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
                                dialog.setContentView(binding.root)
                                DialogUtil.configure(dialog)
                                binding.tvEstimatedTime.text = message
                                // The button closes the dialog first and then runs splash action
                                // 8.
                                binding.btnDismiss.setOnClickListener {
                                    dialog.dismiss()
                                    action()
                                }
                                // The dialog is stored so that a later dialog can dismiss it the
                                // same way.
                                dialogs.dialog = dialog
                                dialog.show()
                            }
                            0 -> {
                                splash.showUpdate(start.version, start.link, false)
                            }
                            1 -> {
                                MyApp.instance.prefs().saveConnect(start.connect)
                                splash.showUpdate(start.version, start.link, true)
                            }
                            else -> {
                                splash.goHome()
                            }
                        }
                    }

                    event is SplashErrorEvent -> {
                        // A splash error shows a titled message whose button runs splash action
                        // 11.
                        splash.commonDialogs.showMessage(
                            "Error",
                            event.message,
                            SplashClickAction(splash, 11)
                        )
                    }

                    event is SplashRetryEvent -> {
                        // The retry confirm dialog is wired to splash actions 6 and 7.
                        splash.commonDialogs.showConfirm(
                            SplashClickAction(splash, 6),
                            SplashClickAction(splash, 7)
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            3 -> {
                val event = value as PlanEvent
                val plan = target as ActivityStartPlan
                when {
                    event == PlanNoopEvent -> {}

                    event is PlanUrlEvent -> {
                        val url = event.url
                        val intent = Intent(plan, ActivityURL::class.java)
                        intent.putExtra("EXTRA_URL", url)
                        // The URL screen is opened with the URL in an extra. The plan screen then
                        // finishes, so going back skips it.
                        plan.startActivity(intent)
                        plan.finish()
                    }

                    event is PlanErrorEvent -> {
                        val message = event.message
                        ToastUtil.show(plan, message, false)
                        // The progress dialog is closed after the toast so it does not stay over
                        // the error.
                        plan.commonDialogs.dismissProgress()
                    }

                    event is PlanRestrictedEvent -> {
                        // Plan events that match no branch are ignored, unlike in types 0 and 2.
                        plan.commonDialogs.showDialog(
                            PlanClickAction(plan, 0)
                        )
                    }

                    event is PlanRetryEvent -> {
                        plan.commonDialogs.showConfirm(
                            PlanClickAction(plan, 1),
                            PlanClickAction(plan, 2)
                        )
                    }
                }
            }

            4 -> {
                // Forwards the data of a store state downstream
                val collector = target as FlowCollector<Any?>
                // A failure state rethrows its stored exception. Only a `Value` state gets past
                // these checks and is forwarded.
                val state = value as ResultWrapper<Any?>
                if (state is FailureResult) {
                    throw state.exception
                }
                if (state !is Value) {
                    // A final or read state ends in an IllegalStateException from `error`, and any
                    // other non-value state throws NoWhenBranchMatchedException.
                    if (state !is FinalState && state !is ReadState) {
                        throw NoWhenBranchMatchedException()
                    }
                    error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                // Only the payload is emitted, so the downstream collector never sees the wrapper.
                collector.emit(state.payload)
            }

            5 -> {
                // The emission carries no data: each `Unit` acts as a trigger.
                value as Unit
                val processor = target as StoreProcessor
                // An update with `true` is requested only while the store has not reached a final
                // state.
                if (processor.store.currentState() !is FinalState) {
                    processor.update(true)
                }
            }

            6 -> {
                val event = value as PlanEvent
                val activity = target as PlanDetailActivity
                when {
                    event is PlanLoadedEvent -> {
                        // Every plan-detail event closes the progress dialog before its own
                        // handling.
                        activity.commonDialogs.dismissProgress()
                        // `onPlanLoaded` is launched in the activity's lifecycle scope, so it is
                        // cancelled if the activity is destroyed.
                        activity.lifecycleScope.launch {
                            activity.onPlanLoaded()
                        }
                    }

                    event is PlanErrorEvent -> {
                        val message = event.message
                        activity.commonDialogs.dismissProgress()
                        ToastUtil.show(activity, message, false)
                    }

                    event is PlanRestrictedEvent -> {
                        activity.commonDialogs.dismissProgress()
                        activity.commonDialogs.showDialog(
                            PlanDetailClickAction(activity, 2)
                        )
                    }

                    event is PlanRetryEvent -> {
                        activity.commonDialogs.dismissProgress()
                        // The retry confirm dialog is wired to plan-detail actions 0 and 1, while
                        // a restriction uses action 2.
                        activity.commonDialogs.showConfirm(
                            PlanDetailClickAction(activity, 0),
                            PlanDetailClickAction(activity, 1)
                        )
                    }
                }
            }

            else -> {
                // This branch handles every `type` that is not 0 through 6.
                val sessionData = value as SessionData
                val controller = target as SessionController
                controller.sessionData = sessionData
                // The flag is cleared before `flush()`, so one pending flush runs only once for
                // this emission.
                if (controller.pending) {
                    controller.pending = false
                    controller.flush()
                }
                // A refresh runs on every emission, using the token from the newly stored request,
                // with the general error category.
                controller.refresh(sessionData.request.token, ErrorCategory.GENERAL)
            }
        }
    }
}
