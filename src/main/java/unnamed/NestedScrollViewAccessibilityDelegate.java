/*
 * Accessibility delegate for a NestedScrollView that reports it to accessibility services as a
 * plain ScrollView. Events and node info take their scroll state from the private scrollRange
 * helper, which finds how far the single child can scroll past the padded viewport. Node info
 * offers upward actions only when the view is scrolled below the top, and downward actions only
 * when it is short of the end. performAccessibilityAction turns those actions into a smooth scroll
 * of one visible page, clamped to the range, and returns false when the view is disabled or
 * already at the limit.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.widget.NestedScrollView;

public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // The cast assumes this delegate is set only on a NestedScrollView; any other view throws
        // ClassCastException.
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        accessibilityEvent.setClassName(ScrollView.class.getName());
        accessibilityEvent.setScrollable(scrollRange(nestedScrollView) > 0);
        accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
        accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
        accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
        accessibilityEvent.setMaxScrollY(scrollRange(nestedScrollView));
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        // The class name is set on the unwrapped platform node, while the scrollable flag and
        // actions go through the compat wrapper.
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.unwrap();
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        accessibilityNodeInfo.setClassName(ScrollView.class.getName());
        // A disabled view gets no scroll actions, matching the early false in
        // performAccessibilityAction.
        if (nestedScrollView.isEnabled()) {
            int scrollRange = scrollRange(nestedScrollView);
            if (scrollRange > 0) {
                accessibilityNodeInfoCompat.setScrollable(true);
                // Example with range 500: scrollY 200 offers both directions, scrollY 0 offers
                // only down and forward, and scrollY 500 offers only up and backward.
                if (nestedScrollView.getScrollY() > 0) {
                    accessibilityNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
                    accessibilityNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                }
                if (nestedScrollView.getScrollY() < scrollRange) {
                    accessibilityNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                    accessibilityNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        int min;
        // An action the base delegate already handled is not also scrolled here.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        if (!nestedScrollView.isEnabled()) {
            return false;
        }
        int height = nestedScrollView.getHeight();
        Rect rect = new Rect();
        // When the view is untransformed and at least partly on screen, its visible height
        // replaces the full height, so a page is what the user can see. getGlobalVisibleRect
        // returns false when nothing is visible.
        if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
            height = rect.height();
        }
        // Ids 4096 and 16908346 fall through to the downward scroll below, 8192 and 16908344
        // scroll upward, and any other id returns false.
        if (i != 4096) {
            if (i == 8192 || i == 16908344) {
                // A page is the height less top and bottom padding. Example: height 1000, padding
                // 50 each, scrollY 300 gives page 900 and target max(300 - 900, 0) = 0, so the
                // view scrolls up by 300.
                int paddingBottom = (height - nestedScrollView.getPaddingBottom()) - nestedScrollView.getPaddingTop();
                min = Math.max(nestedScrollView.getScrollY() - paddingBottom, 0);
                // Already at the top, nothing moves and the action is reported as not handled.
                if (min == nestedScrollView.getScrollY()) {
                    return false;
                }
                // The x delta brings horizontal scroll back to 0 while y moves to the target.
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), min - nestedScrollView.getScrollY());
                return true;
            }
            if (i != 16908346) {
                return false;
            }
        }
        int paddingBottom2 = (height - nestedScrollView.getPaddingBottom()) - nestedScrollView.getPaddingTop();
        // Example: page 900, scrollY 300, range 500 gives target min(1200, 500) = 500, a scroll
        // down of 200; at scrollY 500 the target equals scrollY and false is returned.
        min = Math.min(nestedScrollView.getScrollY() + paddingBottom2, scrollRange(nestedScrollView));
        if (min == nestedScrollView.getScrollY()) {
            return false;
        }
        nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), min - nestedScrollView.getScrollY());
        return true;
    }

    /**
     * How far the content scrolls: its child's height with margins, less the height inside the
     * padding (NestedScrollView.getScrollRange, which the view does not make public).
     */
    private static int scrollRange(NestedScrollView view) {
        if (view.getChildCount() == 0) {
            return 0;
        }
        View child = view.getChildAt(0);
        // The child's layout params must be NestedScrollView.LayoutParams so its margins can be
        // read; other params throw ClassCastException.
        NestedScrollView.LayoutParams params = (NestedScrollView.LayoutParams) child.getLayoutParams();
        int childSize = child.getHeight() + params.topMargin + params.bottomMargin;
        // Example: child 1500 tall with margins 10 and 10, view 1000 tall with padding 50 and 50
        // gives 1520 - 900 = 620. A child shorter than the inner area gives 0.
        return Math.max(0, childSize - (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()));
    }
}
