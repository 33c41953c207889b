/*
 * An edit text that applies the bundled Montserrat medium font when it is built, and passes two
 * view callbacks to optional function fields. Key events are offered to keyPreImeListener before
 * the input method handles them, and that listener can consume an event by returning true.
 * sizeChangedListener is told about each size change after the view has processed it.
 */
package com.mivelor.lib.feedback.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class ImeDetectiveEditText extends AppCompatEditText {

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        Function2<? super Integer, ? super KeyEvent, Boolean> listener = this.keyPreImeListener;
        if (listener != null) {
            // Returning true skips super.onKeyPreIme, so the default pre-IME handling of that key
            // never runs.
            if (listener.invoke(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Super runs first, so the view has taken its new size before the listener sees the
        // values.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> listener = this.sizeChangedListener;
        if (listener != null) {
            listener.invoke(width, height, oldWidth, oldHeight);
        }
    }

    /**
     * 处理软键盘发出的 KeyEvent 事件
     */
    public final void setKeyPreImeListener(Function2<? super Integer, ? super KeyEvent, Boolean> listener) {
        this.keyPreImeListener = listener;
    }

    /**
     * Both listeners start null, and nothing is forwarded until they are set; sizeChangedListener
     * has no setter and is assigned directly.
     */
    public Function2<? super Integer, ? super KeyEvent, Boolean> keyPreImeListener;
    public Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> sizeChangedListener;

    public ImeDetectiveEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Load custom font
        Typeface typeface =
            Typeface.createFromAsset(context.getAssets(), "fonts/montserrat.medium.ttf");
        Typeface current = getTypeface();
        // Keeps the bold or italic style already set from XML; with no current typeface, the font
        // is applied in the normal style.
        setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }

    public ImeDetectiveEditText(Context context, AttributeSet attrs) {
        // The inflation constructor passes the AppCompat editTextStyle theme attribute, so themed
        // edit-text defaults still apply.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }
}
