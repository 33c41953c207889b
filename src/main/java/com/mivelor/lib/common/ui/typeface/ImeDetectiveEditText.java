/*
 * An edit text that takes its font weight from an XML attribute, can color its text cursor, and
 * lets a caller intercept keys before the input method sees them. The constructor reads the
 * fontWeight attribute, maps it onto one of five weights, and applies the matching typeface from
 * the shared manager. A listener set through setKeyPreImeListener receives each pre-IME key first,
 * and returning true consumes it.
 */
package com.mivelor.lib.common.ui.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.functions.Function2;

import com.mivelor.colornote.R;

import fonts.TypefaceManager;

import org.jetbrains.annotations.NotNull;

import util.FontWeight;
import util.UiScheduler;

public final class ImeDetectiveEditText extends AppCompatEditText {
    public Function2<? super Integer, ? super KeyEvent, Boolean> keyPreImeListener;

    public ImeDetectiveEditText(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
        TypedArray attributes = null;
        try {
            attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImeDetectiveEditText, R.attr.editTextStyle, 0);
            FontWeight style = FontWeight.REGULAR;
            // The default is the regular weight's value, so a missing attribute yields regular.
            int value = attributes.getInt(R.styleable.ImeDetectiveEditText_fontWeight, style.getValue());
            TypefaceManager typefaceManager = TypefaceManager.Companion.getInstance();
            // Unknown values fall back to the regular weight.
            FontWeight weight = FontWeight.LIGHT;
            // Compares the raw value against light, regular, medium, semibold and bold in that
            // order, and the first match wins. For example, a value equal to MEDIUM's fails the
            // light and regular checks and then selects medium.
            if (value != weight.getValue()) {
                if (value != style.getValue()) {
                    weight = FontWeight.MEDIUM;
                    if (value != weight.getValue()) {
                        weight = FontWeight.SEMIBOLD;
                        if (value != weight.getValue()) {
                            weight = FontWeight.BOLD;
                            if (value != weight.getValue()) {
                                weight = style;
                            }
                        }
                    }
                } else {
                    weight = style;
                }
            }
            // Passing the current typeface's style keeps an existing style, such as italic, on the
            // new font.
            setTypeface(typefaceManager.getTypeface(weight), getTypeface().getStyle());
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    public final void setCursorDrawableColor(@ColorRes int colorRes) {
        // Below API 29 this does nothing, because setTextCursorDrawable is available only from API
        // 29.
        if (Build.VERSION.SDK_INT >= 29) {
            Context context = getContext();
            int color = UiScheduler.getColor(context, colorRes);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, color});
            // The cursor is 2 dp wide and as tall as the current text size in pixels; later
            // text-size changes do not resize it.
            gradientDrawable.setSize(UiScheduler.dpToPx(context, 2.0f), (int) getTextSize());
            setTextCursorDrawable(gradientDrawable);
        }
    }

    public final void setKeyPreImeListener(Function2<? super Integer, ? super KeyEvent, Boolean> listener) {
        this.keyPreImeListener = listener;
    }

    @Override // android.widget.TextView
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Function2<? super Integer, ? super KeyEvent, Boolean> listener = this.keyPreImeListener;
        if (listener != null) {
            // When the listener returns false, handling falls through to the superclass.
            if (listener.invoke(Integer.valueOf(keyCode), event).booleanValue()) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
