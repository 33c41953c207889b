/*
 * Records a tiny user-action analytics event named list_change_color on whichever builder it
 * receives.
 */
package com.mivelor.colornote.view.activity

import analytics.Analytics

internal object ChangeColorLogger : (Analytics.EventBuilder) -> Unit {
    override fun invoke(builder: Analytics.EventBuilder) {
        builder.record(Analytics.EventSize.TINY_USER_ACTION, "list_change_color")
    }
}
