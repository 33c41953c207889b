/*
 * RecyclerView that reports touches landing on empty space: on each ACTION_DOWN it hit-tests its
 * children and, if none lies under the finger, calls the registered BlankTouchListener before
 * normal dispatch continues.
 */
package com.mivelor.colornote.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CustomRecyclerView extends RecyclerView
{
    public BlankTouchListener blankTouchListener;

    public CustomRecyclerView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = motionEvent.getX();
            final float y = motionEvent.getY();
            final int childCount = getChildCount();
            // find the topmost child under the touch point
            View touchedChild = null;
            // Children are walked from last to first so the topmost, drawn last, wins. Bounds are
            // shifted by each child's translation and include both edges; for example, left 0,
            // right 100 and translationX 20 accept x from 20 to 120.
            for (int i = childCount - 1; i >= 0; --i) {
                final View view = getChildAt(i);
                final float translationX = view.getTranslationX();
                final float translationY = view.getTranslationY();
                if (x >= view.getLeft() + translationX && x <= view.getRight() + translationX && y >= view.getTop() + translationY && y <= view.getBottom() + translationY) {
                    touchedChild = view;
                    break;
                }
            }
            if (touchedChild == null) {
                final BlankTouchListener listener = this.blankTouchListener;
                if (listener != null) {
                    listener.onBlankTouched();
                }
            }
        }
        // The event always goes on to super, so a blank touch still reaches the usual scroll and
        // touch handling.
        return super.dispatchTouchEvent(motionEvent);
    }

    public final void setOnBlankTouchedListener(final BlankTouchListener blankTouchListener) {
        this.blankTouchListener = blankTouchListener;
    }

    public interface BlankTouchListener
    {
        void onBlankTouched();
    }
}
