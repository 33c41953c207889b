/*
 * A text view that loads the Montserrat semibold font from the app assets in its constructor and
 * applies it, keeping any bold or italic style already set.
 */
package com.mivelor.lib.feedback.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class SemiBoldTextView extends AppCompatTextView {

    public SemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Load custom font
        Typeface typeface =
            Typeface.createFromAsset(context.getAssets(), "fonts/montserrat.semibold.ttf");
        Typeface current = getTypeface();
        // With no current typeface, the custom font is applied in the normal style.
        setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }

    public SemiBoldTextView(Context context, AttributeSet attrs) {
        // The inflation constructor passes the platform textViewStyle attribute as the default
        // style.
        this(context, attrs, android.R.attr.textViewStyle);
    }
}
