/*
 * Drives a PlanDetailActivity countdown. With a one-second interval it writes the remaining days,
 * hours, minutes and seconds into the activity's binding. When time runs out it calls
 * onCountdownFinished with the plan id.
 */
package unnamed;

import android.os.CountDownTimer;

import com.belnorex.grow.plans.PlanDetailActivity;

import java.util.Arrays;
import java.util.Locale;

// Ticks once a second, showing the remaining days, hours, minutes and seconds,
// and notifies the activity when the countdown ends.
public final class PlanCountdownTimer extends CountDownTimer {
    public final PlanDetailActivity activity;
    public final int planId;

    public PlanCountdownTimer(long until, PlanDetailActivity activity, int planId) {
        super(until, 1000L);
        this.activity = activity; this.planId = planId;
    }

    @Override public final void onFinish() {
        activity.onCountdownFinished(planId);
    }

    @Override public final void onTick(long millis) {
        // Days take the whole quotient, while hours, minutes and seconds wrap at 24, 60 and 60.
        // For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        long days = millis / 86400000;
        long hours = (millis / 3600000) % 24;
        long minutes = (millis / 60000) % 60;
        long seconds = (millis / 1000) % 60;
        PlanDetailBinding binding = activity.binding;
        // Throws NullPointerException if the activity's binding is not set yet.
        binding.getClass();
        // "%02d" pads to two digits, so 5 shows as 05, and a count of 100 or more keeps all its
        // digits.
        binding.days.textSecondary.setText(String.format(Locale.US, "%02d", Arrays.copyOf(new Object[]{days}, 1)));
        binding.hours.textSecondary.setText(String.format(Locale.US, "%02d", Arrays.copyOf(new Object[]{hours}, 1)));
        binding.minutes.textSecondary.setText(String.format(Locale.US, "%02d", Arrays.copyOf(new Object[]{minutes}, 1)));
        binding.seconds.textSecondary.setText(String.format(Locale.US, "%02d", Arrays.copyOf(new Object[]{seconds}, 1)));
    }
}
