/*
 * Kotlin-style one-argument function that, given an analytics event builder, records a tiny
 * user-action event named "layout_" plus the lowercased layout mode name.
 */
package com.mivelor.colornote.view.activity;

import analytics.Analytics;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.colornote.theme.LayoutMode;

public final class LayoutEventLogger extends Lambda implements Function1
{
    public final LayoutMode layoutType;

    public LayoutEventLogger(final LayoutMode layoutType) {
        super(1);
        this.layoutType = layoutType;
    }

    @Override
    public final Object invoke(final Object o) {
        final Analytics.EventBuilder builder = (Analytics.EventBuilder) o;
        // Locale.ROOT keeps the lowercasing independent of the device locale; for example, a mode
        // named GRID_WIDGET gives "layout_grid_widget".
        builder.record(Analytics.EventSize.TINY_USER_ACTION, "layout_" + this.layoutType.name().toLowerCase(Locale.ROOT));
        return Unit.INSTANCE;
    }
}
