/*
 * Gives each view in the activity's stars and solid lists its own click listener; calling the
 * binder as a function does the same.
 */
package com.mivelor.lib.rating

import android.view.View

class ListenerBinder(val activity: RatingActivity) : () -> Unit {
    override fun invoke() {
        bindClickListeners()
    }

    fun bindClickListeners() {
        activity.stars.forEach {
            it.setOnClickListener(StarClickListener(it, this))
        }
        activity.solid.forEach {
            // Each listener keeps its own view, so a click reports that view's index in solid.
            it.setOnClickListener(ItemClickListener(it, this))
        }
    }
}
