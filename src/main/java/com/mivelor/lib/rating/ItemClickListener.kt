package com.mivelor.lib.rating

import android.view.View

class ItemClickListener(private val view: View, private val binder: ListenerBinder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The index comes from the listener's own view, not the clicked one; a view absent from
        // solid yields -1.
        binder.activity.updateRatingButton(
            binder.activity.solid.indexOf(view)
        )
    }


}
