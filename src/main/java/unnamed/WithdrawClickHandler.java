/*
 * Handles the withdraw screen's buttons, and action chooses the behavior. 0 goes back through the
 * back-press dispatcher. 1 checks the amount and wallet address, then submits a withdrawal. Any
 * other value pastes clipboard text into the address field. Submission reads the activity's parsed
 * amount, binding and view model, and marks the activity as processing before it launches
 * SubmitOrderContinuation in the view model's scope.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelKt;

import com.belnorex.grow.withdraw.ActivityWithdraw;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

// Click listener for the withdraw screen; "action" selects back, submit or paste.
public final class WithdrawClickHandler implements View.OnClickListener {
    public final int action;
    public final ActivityWithdraw activity;

    public WithdrawClickHandler(ActivityWithdraw activity, int action) {
        this.action = action; this.activity = activity;
    }

    @Override public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 1: {
                ActivityWithdraw activity = this.activity;
                // A repeat tap while a submission is in flight does nothing here.
                if (activity.isProcessing) return;
                // When the amount check fails, the toast and the button refresh happen and the
                // address is never examined.
                if (!activity.validateAmount(true)) {
                    ToastUtil.show(activity,
                            "Enter a valid withdrawal amount.", false);
                    activity.updateContinueButton();
                } else {
                    Integer amount = activity.parsedAmountCents;
                    // The flow continues only when parsedAmountCents is set; if it is null,
                    // nothing is shown or submitted.
                    if (amount != null) {
                        int amountCents = amount.intValue();
                        WithdrawBinding binding = activity.binding;
                        // If the binding has not been set yet, the Intrinsics helper throws; throw
                        // null follows a call that has already thrown.
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Editable addressEditable = binding.addressInput.getText();
                        // The address falls back to an empty string when the field text or its
                        // string form is null, so the pattern check always gets a non-null,
                        // trimmed value.
                        String address = "";
                        if (addressEditable != null) {
                            String addressString = addressEditable.toString();
                            if (addressString != null) {
                                address = StringOps.trim(addressString).toString();
                            } else {
                                address = null;
                            }
                        }
                        if (address == null) {
                            address = "";
                        }
                        // A failing address gets an error on the field and focus, so the user
                        // lands on the field to correct; nothing is submitted.
                        if (!ActivityWithdraw.ADDRESS_PATTERN.matches(address)) {
                            WithdrawBinding binding2 = activity.binding;
                            if (binding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding2.addressInput.setError("Enter a valid BEP20 wallet address");
                            WithdrawBinding binding3 = activity.binding;
                            if (binding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding3.addressInput.requestFocus();
                            ToastUtil.show(activity,
                                    "Check your USDT wallet address.", false);
                        } else {
                            // Processing is set before launch so the guard above blocks repeat
                            // taps while this request runs.
                            activity.setProcessing(true);
                            // Every submission that reaches this point gets a fresh random id, so
                            // a later tap sends a different id.
                            String requestId = UUID.randomUUID().toString();
                            requestId.getClass();
                            NotificationSender viewModel = activity.viewModel;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            // The amount in cents, the trimmed address and the id are passed to
                            // the continuation. Launching in the view model's scope ties the
                            // request to the view model's lifetime.
                            LaunchHelper.launch(ViewModelKt.getViewModelScope(viewModel), null, new SubmitOrderContinuation(viewModel, amountCents, address, requestId, null), 3);
                        }
                    }
                }
                break;
            }

            default: {
                ActivityWithdraw activity = this.activity;
                // Paste path: the clipboard service must be non-null, and only the first clip item
                // is read.
                Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                systemService.getClass();
                ClipboardManager clipboard = (ClipboardManager) systemService;
                ClipData clip = clipboard.getPrimaryClip();
                String clipboardText = null;
                if (clip != null) {
                    // A clip with no items is treated as absent, so getItemAt(0) is never called
                    // on an empty clip.
                    if (clip.getItemCount() <= 0) {
                        clip = null;
                    }
                    if (clip != null) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            // coerceToText turns non-text items, such as URIs or intents, into
                            // text before trimming.
                            CharSequence text = item.coerceToText(activity);
                            if (text != null) {
                                String textString = text.toString();
                                if (textString != null) {
                                    clipboardText = StringOps.trim(textString).toString();
                                }
                            }
                        }
                    }
                }
                if (clipboardText == null) {
                    clipboardText = "";
                }
                // Text that is empty after trimming, including whitespace only, shows a toast and
                // leaves the field unchanged.
                if (clipboardText.length() == 0) {
                    ToastUtil.show(activity, "Clipboard is empty.", false);
                } else {
                    WithdrawBinding binding4 = activity.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.addressInput.setText(clipboardText);
                    WithdrawBinding binding5 = activity.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    EditText input = binding5.addressInput;
                    CharSequence inputText = input.getText();
                    // Moves the cursor to the end of the pasted text, or to 0 when getText returns
                    // null.
                    input.setSelection(inputText != null ? inputText.length() : 0);
                    WithdrawBinding binding6 = activity.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Clears any error left by an earlier failed address check, since the field
                    // now holds new text.
                    binding6.addressInput.setError(null);
                }
                break;
            }
        }
    }

}
