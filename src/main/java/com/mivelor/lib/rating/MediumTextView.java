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
        // A view with no typeface yet takes the font in the normal style.
        Typeface current = getTypeface();
        setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }
}
