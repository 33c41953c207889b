/*
 * A RecyclerView that tells a single registered listener when a touch lands on empty space, where
 * no item view lies under the finger. The check runs before normal dispatch and never consumes the
 * event, so scrolling and item taps work as usual.
 */
package com.mivelor.colornote.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CustomRecyclerView extends RecyclerView {
    public OnBlankTouchedListener blankTouchedListener;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Only ACTION_DOWN is checked, so the listener fires once per gesture, not on every move.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // A null result means the press fell between items or past the last one.
            View child = findChildViewUnder(event.getX(), event.getY());
            if (child == null) {
                OnBlankTouchedListener listener = this.blankTouchedListener;
                if (listener != null) {
                    listener.onBlankTouched();
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public final void setOnBlankTouchedListener(OnBlankTouchedListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "l");
        blankTouchedListener = listener;
    }

    public interface OnBlankTouchedListener {
        void onBlankTouched();
    }
}
