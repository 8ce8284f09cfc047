/*
 * Holds the views of the plan detail layout, looked up once by id, so the screen reads fields
 * instead of searching the tree again. inflate builds the layout without a parent and hands the
 * root to the constructor, which fills every field. Each of the four countdown units wraps one
 * included copy of the same item layout and searches only inside it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnorex.grow.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The binding of layout activity_plan_detail: the plan's lines and four countdown units. */
public final class PlanDetailBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final TextView tvPlanName;
    public final TextView tvPlanStatus;
    public final TextView tvPlanCapital;
    public final TextView tvPlanPayout;
    public final TextView tvPlanStartDate;
    public final TextView tvPlanEndDate;
    public final CountdownUnit days;
    public final CountdownUnit hours;
    public final CountdownUnit minutes;
    public final CountdownUnit seconds;

    public static PlanDetailBinding inflate(LayoutInflater inflater) {
        return new PlanDetailBinding(inflater.inflate(R.layout.activity_plan_detail, null, false));
    }

    public PlanDetailBinding(View root) {
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        this.root = (ConstraintLayout) root;
        toolbar = root.findViewById(R.id.toolbarPlanDetail);
        tvPlanName = root.findViewById(R.id.tvPlanName);
        tvPlanStatus = root.findViewById(R.id.tvPlanStatus);
        tvPlanCapital = root.findViewById(R.id.tvPlanCapital);
        tvPlanPayout = root.findViewById(R.id.tvPlanPayout);
        tvPlanStartDate = root.findViewById(R.id.tvPlanStartDate);
        tvPlanEndDate = root.findViewById(R.id.tvPlanEndDate);
        // The four includes share the child ids textPrimary and textSecondary, so a lookup from
        // the screen root would find only the first copy; passing each include's own view to
        // CountdownUnit keeps the units apart.
        days = new CountdownUnit(root.findViewById(R.id.days));
        hours = new CountdownUnit(root.findViewById(R.id.hours));
        minutes = new CountdownUnit(root.findViewById(R.id.minutes));
        seconds = new CountdownUnit(root.findViewById(R.id.seconds));
    }

    /**
     * One countdown unit (layout item_countdown_unit, included four times): textPrimary names the
     * unit and textSecondary shows its number.
     */
    public static final class CountdownUnit {
        public final View root;
        public final TextView textPrimary;
        public final TextView textSecondary;

        public CountdownUnit(View root) {
            this.root = root;
            // Searches only below this unit's root, which is what separates days from hours and
            // the rest.
            textPrimary = root.findViewById(R.id.textPrimary);
            textSecondary = root.findViewById(R.id.textSecondary);
        }
    }
}
