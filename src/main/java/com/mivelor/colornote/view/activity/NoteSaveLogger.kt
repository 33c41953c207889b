/*
 * Records a tiny user-action analytics event named note_save on whichever builder it receives.
 */
package com.mivelor.colornote.view.activity

import analytics.Analytics

internal object NoteSaveLogger : (Analytics.EventBuilder) -> Unit {
    override fun invoke(builder: Analytics.EventBuilder) {
        builder.record(Analytics.EventSize.TINY_USER_ACTION, "note_save")
    }
}
