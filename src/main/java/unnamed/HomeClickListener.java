/*
 * One click listener class serves the home screen; the action code fixed at construction decides
 * what a click does. Code 0 opens the side menu, 1 flips the notification toggle and sends the new
 * state to the view model, and 2 to 4 open the FAQ page, a share chooser or finish the task. Codes
 * 5 and 6 close the menu, 7 and 8 route to deposit or withdraw screens, and 9 and any other code
 * open transactions or user plans. Each read of the activity's binding or viewModel throws if the
 * activity has not yet set it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.lifecycle.ViewModelKt;

import com.belnorex.grow.R;
import com.belnorex.grow.deposit.ActivityDepositProcessing;
import com.belnorex.grow.home.ActivityHome;
import com.belnorex.grow.home.ActivityURL;
import com.belnorex.grow.model.Connect;
import com.belnorex.grow.plans.ActivityStartPlan;
import com.belnorex.grow.plans.ActivityUserPlans;
import com.belnorex.grow.transactions.ActivityTransactions;
import com.belnorex.grow.withdraw.ActivityWithdraw;
import com.belnorex.grow.withdraw.ActivityWithdrawProcessing;

import kotlin.jvm.internal.Intrinsics;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityHome activity;

    public HomeClickListener(ActivityHome activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        // Code 5 is also created here by case 0, so that while the menu is open the menu button
        // closes it.
        switch (this.action) {
            case 0:
                ActivityHome activityHome = this.activity;
                // A click while the menu is open closes it instead, so the same code toggles the
                // menu.
                if (activityHome.menuOpen) {
                    activityHome.closeMenu();
                    return;
                }
                if (activityHome.menuOpen) {
                    return;
                }
                // The flag is set before any view changes, so a repeat click during opening takes
                // the close branch above.
                activityHome.menuOpen = true;
                HomeBinding homeBinding = activityHome.binding;
                // A null binding means the activity has not set it yet; Kotlin's
                // uninitialized-property exception is thrown, so the throw null after it is never
                // reached.
                if (homeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                homeBinding.overlay.setVisibility(View.VISIBLE);
                HomeBinding homeBinding2 = activityHome.binding;
                if (homeBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ViewPropertyAnimator animate = homeBinding2.menuButton.animate();
                // Cancelling running animations on the button and scroll view stops them from
                // changing the alpha and scale values set just below.
                animate.cancel();
                HomeBinding homeBinding3 = activityHome.binding;
                if (homeBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ViewPropertyAnimator animate2 = homeBinding3.content.scrollView.animate();
                animate2.cancel();
                HomeBinding homeBinding4 = activityHome.binding;
                if (homeBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Resets the button and content to fully transparent and the content to 98.5% of
                // its size (scale 0.985) in both directions.
                homeBinding4.menuButton.setAlpha(0.0f);
                HomeBinding homeBinding5 = activityHome.binding;
                if (homeBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                homeBinding5.content.scrollView.setAlpha(0.0f);
                HomeBinding homeBinding6 = activityHome.binding;
                if (homeBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                homeBinding6.content.scrollView.setScaleX(0.985f);
                HomeBinding homeBinding7 = activityHome.binding;
                if (homeBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                homeBinding7.content.scrollView.setScaleY(0.985f);
                HomeBinding homeBinding8 = activityHome.binding;
                if (homeBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // While the menu is open, the menu button runs code 5, which closes it.
                homeBinding8.menuButton.setOnClickListener(new HomeClickListener(activityHome, 5));
                HomeBinding homeBinding11 = activityHome.binding;
                if (homeBinding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Posting puts the rest of the opening work on the UI thread's queue, so it runs
                // after this click handler returns.
                homeBinding11.content.scrollView.post(new HomeRunnable(1, activityHome));
                return;
            case 1:
                ActivityHome activityHome2 = this.activity;
                HomeBinding homeBinding9 = activityHome2.binding;
                if (homeBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // checked is the opposite of the toggle's current state, as 1 or 0. For example, a
                // checked toggle gives 0: 0 is sent to the view model and the toggle is then set
                // unchecked.
                int checked = !homeBinding9.toggle.isChecked() ? 1 : 0;
                NotificationSender notificationSender = activityHome2.viewModel;
                if (notificationSender == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The request runs in the view model's scope, not tied to this click. The toggle
                // is updated right after the launch, without waiting for a result.
                LaunchHelper.launch(ViewModelKt.getViewModelScope(notificationSender), null, new SubmitRequestContinuation(notificationSender, checked, null, 0), 3);
                HomeBinding homeBinding10 = activityHome2.binding;
                if (homeBinding10 != null) {
                    homeBinding10.toggle.setChecked(checked != 0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                // The FAQ link comes from the shared session and reaches ActivityURL under the
                // EXTRA_URL key.
                Connect session = ActivityHome.getSession();
                ActivityHome activityHome3 = this.activity;
                String faqLink = session.getFaqLink();
                Intent intent2 = new Intent(activityHome3, (Class<?>) ActivityURL.class);
                intent2.putExtra("EXTRA_URL", faqLink);
                activityHome3.startActivity(intent2);
                return;
            case 3:
                ActivityHome activityHome4 = this.activity;
                // A plain-text send intent with the app name as subject goes inside a chooser
                // titled with the app name, so the user picks the app to share through.
                Intent intent3 = new Intent("android.intent.action.SEND");
                intent3.setType("text/plain");
                intent3.putExtra("android.intent.extra.SUBJECT", activityHome4.getString(R.string.app_name));
                intent3.putExtra("android.intent.extra.TEXT", "Check out ExampleApp and explore a simple way to grow your money in 7,15,30 days profit plans.\n\nDownload App: https://app.example");
                activityHome4.startActivity(Intent.createChooser(intent3, activityHome4.getString(R.string.app_name)));
                return;
            case 4:
                // finishAffinity finishes this activity and the activities below it in the same
                // task that share its affinity.
                this.activity.finishAffinity();
                return;
            case 5:
                // Both 5 and 6 only close the menu; case 0 sets 5 on the menu button.
                this.activity.closeMenu();
                return;
            case 6:
                this.activity.closeMenu();
                return;
            case 7:
                ActivityHome activityHome5 = this.activity;
                // A pending deposit sends the user to its processing screen instead of starting a
                // new plan.
                if (ActivityHome.getSession().getPendingDeposit() != null) {
                    intent = new Intent(activityHome5, (Class<?>) ActivityDepositProcessing.class);
                } else {
                    intent = new Intent(activityHome5, (Class<?>) ActivityStartPlan.class);
                }
                activityHome5.startActivity(intent);
                return;
            case 8:
                ActivityHome activityHome6 = this.activity;
                // Likewise, a pending withdrawal opens its processing screen rather than a new
                // withdrawal form.
                if (ActivityHome.getSession().getPendingWithdraw() != null) {
                    intent = new Intent(activityHome6, (Class<?>) ActivityWithdrawProcessing.class);
                } else {
                    intent = new Intent(activityHome6, (Class<?>) ActivityWithdraw.class);
                }
                activityHome6.startActivity(intent);
                return;
            case 9:
                this.activity.startActivity(new Intent(this.activity, (Class<?>) ActivityTransactions.class));
                return;
            default:
                // Any code other than 0 through 9 opens the user plans screen.
                this.activity.startActivity(new Intent(this.activity, (Class<?>) ActivityUserPlans.class));
                return;
        }
    }
}
