/*
 * A text view that, after the base constructor runs, swaps in the bold typeface from the shared
 * TypefaceManager while keeping the style the view already had, such as italic.
 */
package com.mivelor.lib.common.ui.typeface;

import android.content.Context;
import android.util.AttributeSet;

import fonts.TypefaceManager;

import org.jetbrains.annotations.NotNull;

import textview.BaseTextView;

import util.FontWeight;

public final class BoldTextView extends BaseTextView {
    public BoldTextView(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypefaceManager typefaceManager = TypefaceManager.Companion.getInstance();
        FontWeight style = FontWeight.BOLD;
        setTypeface(typefaceManager.getTypeface(style), getTypeface().getStyle());
    }
}
