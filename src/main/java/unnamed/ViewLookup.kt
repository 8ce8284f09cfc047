package unnamed

import android.view.View

/** ViewFinder.findDescendantView under the typed form the login screen calls (one lookup with findChildViewById). */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewFinder.Companion.findDescendantView(v: View, i: Int): T? = ViewFinder.findDescendantView(v, i) as T?
