/*
 * Relays a tap to the activity as this star's zero-based position in its stars list.
 */
package com.mivelor.lib.rating

import android.view.View

class StarClickListener(
    private val star: View, private val binder: ListenerBinder
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = binder.activity
        activity.updateRatingButton(activity.stars.indexOf(star))
    }
}
