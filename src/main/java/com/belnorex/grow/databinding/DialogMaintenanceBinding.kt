/*
 * Inflates dialog_maintenance and hands back its root, estimated-time text and dismiss button
 * together, so a dialog can fill and wire them without its own lookups.
 */
package com.belnorex.grow.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belnorex.grow.R

/** The views of dialog_maintenance (written by hand: no view-binding plugin in this build). */
class DialogMaintenanceBinding(
    @JvmField val root: View,
    @JvmField val tvEstimatedTime: TextView,
    @JvmField val btnDismiss: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogMaintenanceBinding {
            // A null parent with attachToRoot false leaves the root unattached, for the caller to
            // place in a dialog.
            val root = inflater.inflate(R.layout.dialog_maintenance, null, false)
            return DialogMaintenanceBinding(root, root.findViewById(R.id.tvEstimatedTime), root.findViewById(R.id.btnDismiss))
        }
    }
}
