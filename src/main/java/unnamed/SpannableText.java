/*
 * Declares nothing itself; subclasses supply every Spannable method.
 */
package unnamed;

import android.text.Spannable;

public abstract class SpannableText implements Spannable {
}
