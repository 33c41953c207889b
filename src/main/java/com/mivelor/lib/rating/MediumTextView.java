package com.mivelor.lib.rating;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class MediumTextView extends AppCompatTextView {
    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Load custom font
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat.medium.ttf");
        // Unlike the feedback variants, there is no null check here, so a view with no typeface
        // fails during construction.
        setTypeface(typeface, getTypeface().getStyle());
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }
}
