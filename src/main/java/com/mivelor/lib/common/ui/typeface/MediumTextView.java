/*
 * A text view that, after the base constructor runs, swaps in the medium typeface from the shared
 * TypefaceManager while keeping the style the view already had, such as italic.
 */
package com.mivelor.lib.common.ui.typeface;

import android.content.Context;
import android.util.AttributeSet;

import fonts.TypefaceManager;

import org.jetbrains.annotations.NotNull;

import textview.BaseTextView;

import util.FontWeight;

public final class MediumTextView extends BaseTextView {
    public MediumTextView(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypefaceManager typefaceManager = TypefaceManager.Companion.getInstance();
        FontWeight style = FontWeight.MEDIUM;
        setTypeface(typefaceManager.getTypeface(style), getTypeface().getStyle());
    }
}
