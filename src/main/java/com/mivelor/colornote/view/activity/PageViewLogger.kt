/*
 * Records a tiny page-view event named list when the section is NOTE, and recycle for every other
 * section.
 */
package com.mivelor.colornote.view.activity

import analytics.Analytics
import app.colornote.theme.NoteSection

internal class PageViewLogger(private val section: NoteSection) : (Analytics.EventBuilder) -> Unit {
    override fun invoke(builder: Analytics.EventBuilder) {
        builder.record(
            Analytics.EventSize.TINY_PAGE_VIEW,
            if (section == NoteSection.NOTE) "list" else "recycle"
        )
    }
}
