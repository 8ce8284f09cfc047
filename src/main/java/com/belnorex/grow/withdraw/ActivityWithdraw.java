/*
 * Drives the withdrawal screen, where limits and balance are read as integer cents from the
 * Connect object returned by getConnect. onCreate confirms the required views, builds the binding
 * and starts a page-load coroutine. It then settles the minimum and maximum limits, shows either a
 * locked low-balance state or the entry form, and attaches the click handlers and amount watcher.
 * validateAmount turns the typed amount into cents, checks it against the minimum, the balance and
 * the maximum, and stores the result in parsedAmountCents. setProcessing and updateContinueButton
 * share parsedAmountCents and isProcessing to decide whether the withdraw button is enabled and
 * what it says.
 */
package com.belnorex.grow.withdraw;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnorex.grow.R;
import com.belnorex.grow.model.Connect;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;

import unnamed.ActivityObserver;
import unnamed.ActivityWithdrawBinding;
import unnamed.AmountTextWatcher;
import unnamed.ApiRepository;
import unnamed.BaseActivity;
import unnamed.CentsFormatter;
import unnamed.CommonDialogs;
import unnamed.ConnectFactory;
import unnamed.ConnectLazy;
import unnamed.CurrencyFormatter;
import unnamed.ErrorReporter;
import unnamed.InputPattern;
import unnamed.IntMath;
import unnamed.LaunchHelper;
import unnamed.NotificationSender;
import unnamed.PageLoadCoroutine;
import unnamed.StringExt;
import unnamed.ViewFinder;
import unnamed.WithdrawClickHandler;

public final class ActivityWithdraw extends BaseActivity {
    /**
     * Accepts one or more digits, optionally followed by a dot and up to two digits. For example
     * "12", "12." and "12.50" match, while ".5" and "1.234" do not.
     */
    public static final InputPattern AMOUNT_PATTERN = new InputPattern("^\\d+(\\.\\d{0,2})?$");
    /**
     * Requires "0x" followed by exactly 40 hexadecimal digits in either case.
     */
    public static final InputPattern ADDRESS_PATTERN = new InputPattern("^0x[a-fA-F0-9]{40}$");
    public ActivityWithdrawBinding binding;
    public NotificationSender viewModel;
    public CommonDialogs commonDialogs;
    /**
     * Holds the last amount, in cents, that passed every check in validateAmount, and is null
     * otherwise. updateContinueButton enables the button only while it is non-null.
     */
    public Integer parsedAmountCents;
    public boolean isProcessing;
    public final ConnectLazy connectLazy = new ConnectLazy(
            new ConnectFactory
                    (1));
    /**
     * Both limits are in cents and act only as starting values; onCreate replaces them from
     * getConnect.
     */
    public int minWithdrawCents = 500;
    public int maxWithdrawCents = 100000;

    /**
     * Balance and limits are read through this getter each time they are needed, both in onCreate
     * and in validateAmount.
     */
    public final Connect getConnect() {
        return connectLazy
                .getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_withdraw, null, false);
        TextView btnPasteAddress = null;
        MaterialButton btnWithdraw = null;
        MaterialCardView cardBottomAction = null;
        EditText etWalletAddress = null;
        EditText etWithdrawAmount = null;
        LinearLayout layoutStateBalance = null;
        LinearLayout layoutStateLowBalance = null;
        TextView lblMinMax = null;
        ProgressBar progressBar = null;
        TextView requirementText = null;
        MaterialToolbar toolbar = null;
        TextView tvAvailableBalance = null;
        TextView tvProgressText = null;

        // Id of the first required view the layout lacks, 0 when all are present
        int missingId = 0;
        // Only the first missing view is reported. Several views, such as amountLayout,
        // lblCurrency and tvSelectedNetwork, are checked for presence but not passed to the
        // binding.
        if ((MaterialCardView) ViewFinder.findChildViewById(root, R.id.amountLayout) == null) {
            missingId = R.id.amountLayout;
        } else if ((btnPasteAddress = (TextView) ViewFinder.findChildViewById(root,
                R.id.btnPasteAddress)) == null) {
            missingId = R.id.btnPasteAddress;
        } else if ((btnWithdraw = (MaterialButton) ViewFinder.findChildViewById(root,
                R.id.btnWithdraw)) == null) {
            missingId = R.id.btnWithdraw;
        } else if ((cardBottomAction = (MaterialCardView) ViewFinder.findChildViewById(root,
                R.id.cardBottomAction)) == null) {
            missingId = R.id.cardBottomAction;
        } else if ((MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardPlisio) == null) {
            missingId = R.id.cardPlisio;
        } else if ((etWalletAddress = (EditText) ViewFinder.findChildViewById(root,
                R.id.etWalletAddress)) == null) {
            missingId = R.id.etWalletAddress;
        } else if ((etWithdrawAmount = (EditText) ViewFinder.findChildViewById(root,
                R.id.etWithdrawAmount)) == null) {
            missingId = R.id.etWithdrawAmount;
        } else if ((LinearLayout) ViewFinder.findChildViewById(root, R.id.layoutCryptoInput) == null) {
            missingId = R.id.layoutCryptoInput;
        } else if ((layoutStateBalance = (LinearLayout) ViewFinder.findChildViewById(root,
                R.id.layoutStateBalance)) == null) {
            missingId = R.id.layoutStateBalance;
        } else if ((layoutStateLowBalance = (LinearLayout) ViewFinder.findChildViewById(root,
                R.id.layoutStateLowBalance)) == null) {
            missingId = R.id.layoutStateLowBalance;
        } else if ((TextView) ViewFinder.findChildViewById(root, R.id.lblCurrency) == null) {
            missingId = R.id.lblCurrency;
        } else if ((lblMinMax = (TextView) ViewFinder.findChildViewById(root, R.id.lblMinMax)) == null) {
            missingId = R.id.lblMinMax;
        } else if ((progressBar = (ProgressBar) ViewFinder.findChildViewById(root,
                R.id.progressBar)) == null) {
            missingId = R.id.progressBar;
        } else if ((requirementText = (TextView) ViewFinder.findChildViewById(root,
                R.id.requirementText)) == null) {
            missingId = R.id.requirementText;
        } else if ((toolbar = (MaterialToolbar) ViewFinder.findChildViewById(root, R.id.toolbar)) == null) {
            missingId = R.id.toolbar;
        } else if ((tvAvailableBalance = (TextView) ViewFinder.findChildViewById(root,
                R.id.tvAvailableBalance)) == null) {
            missingId = R.id.tvAvailableBalance;
        } else if ((tvProgressText = (TextView) ViewFinder.findChildViewById(root,
                R.id.tvProgressText)) == null) {
            missingId = R.id.tvProgressText;
        } else if ((TextView) ViewFinder.findChildViewById(root, R.id.tvSelectedNetwork) == null) {
            missingId = R.id.tvSelectedNetwork;
        }
        // Returns before setContentView, so the binding stays null and none of the setup or
        // listeners below run.
        if (missingId != 0) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
            return;
        }

        ConstraintLayout rootLayout = (ConstraintLayout) root;
        binding = new ActivityWithdrawBinding(rootLayout, btnPasteAddress, btnWithdraw, cardBottomAction,
                etWalletAddress, etWithdrawAmount, layoutStateBalance, layoutStateLowBalance, lblMinMax,
                progressBar, requirementText, toolbar, tvAvailableBalance, tvProgressText);
        setContentView(rootLayout);

        ApiRepository repo = new ApiRepository(LaunchHelper.createService());
        commonDialogs = new CommonDialogs(this);
        this.viewModel = new NotificationSender(repo);

        getEvents().observe(this, new ActivityObserver(this, 7));

        LaunchHelper.launch(LifecycleOwnerKt.getLifecycleScope(this),
                null,
                new PageLoadCoroutine(
                        this,
                        null, 5),
                3
        );

        // A minimum of zero or less falls back to 500 cents, so minWithdrawCents is always
        // positive after this line.
        int withdrawMin = getConnect().getMinimumWithdrawCents();
        this.minWithdrawCents = withdrawMin > 0 ? withdrawMin : 500;
        int maxWithdraw = getConnect().getMaximumWithdrawCents();
        // The configured maximum is kept only if it is at least the minimum; otherwise the larger
        // of 100000 and the minimum is used. With min 500 and max 0 the result is 100000; with min
        // 200000 and max 100 it is 200000.
        this.maxWithdrawCents = maxWithdraw >= this.minWithdrawCents
                ? maxWithdraw
                : Integer.max(100000, this.minWithdrawCents);

        binding.tvAvailableBalance.setText(CentsFormatter.format(getConnect().getBalance()));

        // The displayed maximum is capped by the balance, and a negative balance counts as 0. A
        // balance of 3000 with a maximum of 100000 gives 3000.
        int maxAllowed = Integer.min(this.maxWithdrawCents,
                Integer.max(getConnect().getBalance(), 0));

        String minMaxText = "Minimum " + CentsFormatter.format(this.minWithdrawCents)
                + "  \u2022  Maximum " + CentsFormatter.format(maxAllowed);
        binding.lblMinMax.setText(minMaxText);
        // The screen is locked when the balance, or the capped maximum, is below the minimum. For
        // example, a balance of 300 against a minimum of 500 locks it.
        boolean isLocked = getConnect().getBalance() < this.minWithdrawCents || maxAllowed < this.minWithdrawCents;

        if (isLocked) {
            binding.layoutStateLowBalance.setVisibility(View.VISIBLE);
            binding.layoutStateBalance.setVisibility(View.GONE);
            binding.cardBottomAction.setVisibility(View.GONE);
            int minBalance = this.minWithdrawCents;
            // Whole-dollar minimums go to CurrencyFormatter as dollars, so 500 is passed as 5.
            // Other values are formatted as "$%.2f" in the US locale, so 550 becomes "$5.50".
            binding.requirementText.setText(new StringBuilder().append("You need a minimum balance of ")
                    .append(minBalance % 100 == 0 ? CurrencyFormatter.format(minBalance / 100, "$") : String.format(Locale.US, "$%.2f", Arrays.copyOf(new Object[]{Double.valueOf(minBalance / 100.0)}, 1)))
                    .append(" to request a withdrawal.")
                    .toString());
            // Progress is the balance as a percentage of the minimum, capped at 100, with a
            // negative balance counted as 0. The multiplication is done in long so that balance
            // times 100 cannot overflow an int. A balance of 300 against a minimum of 500 gives
            // 60.
            int progress = this.minWithdrawCents > 0 ? IntMath.coerceAtMost(
                    (int) (Long.max(getConnect().getBalance(), 0L) * 100 / this.minWithdrawCents),
                    100) : 0;
            binding.progressBar.setProgress(progress);
            binding.tvProgressText.setText(progress + "% of minimum");
        } else {
            binding.layoutStateBalance.setVisibility(View.VISIBLE);
            binding.cardBottomAction.setVisibility(View.VISIBLE);
            binding.layoutStateLowBalance.setVisibility(View.GONE);
            binding.etWalletAddress.setError(null);

            // Sets the button's starting state; it is enabled only once parsedAmountCents holds a
            // value.
            updateContinueButton();
        }

        // The same handler class serves all three views, each distinguished by the int passed with
        // it.
        binding.toolbar.setNavigationOnClickListener(new WithdrawClickHandler(this, 0));
        binding.btnWithdraw.setOnClickListener(new WithdrawClickHandler(this, 1));
        binding.btnPasteAddress.setOnClickListener(new WithdrawClickHandler(this, 2));
        binding.etWithdrawAmount.addTextChangedListener(new AmountTextWatcher(this));
    }

    /**
     * Passing true disables the button, dims it to 0.7 and shows "Processing...". Passing false
     * hands the button back to updateContinueButton, which re-enables it only if an amount is
     * still parsed.
     */
    public final void setProcessing(boolean state) {
        isProcessing = state;
        if (state) {
            binding.btnWithdraw.setEnabled(false);
            binding.btnWithdraw.setAlpha(0.7f);
            binding.btnWithdraw.setText("Processing...");
        } else {
            updateContinueButton();
        }
    }

    public final void updateContinueButton() {
        // The label is reset only when not processing, so "Processing..." stays visible while a
        // request runs even if this method is called again.
        boolean enabled = (parsedAmountCents != null) && !isProcessing;
        binding.btnWithdraw.setEnabled(enabled);
        binding.btnWithdraw.setAlpha(enabled ? 1.0f : 0.5f);
        if (!isProcessing) {
            binding.btnWithdraw.setText("Continue with USDT");
        }
    }

    /**
     * Returns true only when the amount passes every check. On each path parsedAmountCents is
     * either set or cleared, so it always reflects the current text. showError controls only
     * whether the error message is shown on the field.
     */
    public final boolean validateAmount(boolean showError) {
        Editable text = binding.etWithdrawAmount.getText();
        String amountStr = text != null ? StringExt.trim(text.toString()).toString() : "";

        // Empty input clears the field error whatever the value of showError.
        if (amountStr.length() == 0) {
            parsedAmountCents = null;
            binding.etWithdrawAmount.setError(null);
            return false;
        }

        if (!AMOUNT_PATTERN.matches(amountStr)) {
            parsedAmountCents = null;
            if (showError) {
                binding.etWithdrawAmount.setError("Enter a valid amount with up to 2 decimal places");
            }
            return false;
        }

        Integer amountCents = null;
        try {
            // movePointRight(2) turns "12.5" into 1250. With RoundingMode.UNNECESSARY, setScale(0)
            // throws if any fraction is left, and longValueExact throws if the value does not fit
            // in a long. Both exceptions end up as a null amount.
            BigDecimal bd = new BigDecimal(amountStr);
            BigDecimal cents = bd.movePointRight(2);
            cents = cents.setScale(0, RoundingMode.UNNECESSARY);
            long longValue = cents.longValueExact();

            // Zero and values above Integer.MAX_VALUE are rejected, so "0.00" and "99999999999"
            // both give null.
            if (longValue < 1L || longValue > Integer.MAX_VALUE) {
                amountCents = null;
            } else {
                amountCents = Integer.valueOf((int) longValue);
            }
        } catch (Throwable e) {
            amountCents = null;
        }

        if (amountCents == null) {
            parsedAmountCents = null;
            if (showError) {
                binding.etWithdrawAmount.setError("Enter a valid amount with up to 2 decimal places");
            }
            return false;
        }

        // The checks run in a fixed order: minimum, then balance, then maximum, and the first one
        // that fails sets the message. With min 500, balance 3000 and max 100000, an amount of 200
        // cents gives "Minimum …" and 4000 gives "Available …", formatted from 30 dollars.
        String errorMsg = null;

        if (amountCents < minWithdrawCents) {
            int minDisplay = minWithdrawCents;
            String minDisplayStr = (minDisplay % 100 == 0)
                    ? CurrencyFormatter.format(minDisplay / 100, "$")
                    : String.format(java.util.Locale.US, "$%.2f", minDisplay / 100.0);
            errorMsg = "Minimum " + minDisplayStr;
        } else if (amountCents > getConnect().getBalance()) {
            int balanceDisplay = getConnect().getBalance();
            String balanceDisplayStr = (balanceDisplay % 100 == 0)
                    ? CurrencyFormatter.format(balanceDisplay / 100, "$")
                    : String.format(java.util.Locale.US, "$%.2f", balanceDisplay / 100.0);
            errorMsg = "Available " + balanceDisplayStr;
        } else if (amountCents > maxWithdrawCents) {
            int maxDisplay = maxWithdrawCents;
            String maxDisplayStr = (maxDisplay % 100 == 0)
                    ? CurrencyFormatter.format(maxDisplay / 100, "$")
                    : String.format(java.util.Locale.US, "$%.2f", maxDisplay / 100.0);
            errorMsg = "Maximum " + maxDisplayStr;
        }

        if (errorMsg != null) {
            parsedAmountCents = null;
        } else {
            parsedAmountCents = amountCents;
        }

        // When showError is false, any existing error is cleared even if the amount failed a
        // check; parsedAmountCents has already been cleared above.
        binding.etWithdrawAmount.setError(showError ? errorMsg : null);

        return errorMsg == null;
    }

}
