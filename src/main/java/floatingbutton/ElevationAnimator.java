/*
 * Gives a floating action button its elevation behaviour through the platform's StateListAnimator.
 * j builds one animator per button state and installs it on the button read from q, and f reports
 * the padding around the button. One check governs both f and isAnimationDisabled: whether the
 * flag t on the shadow delegate's outer object is set, or whether b is set and the button's size
 * dimension is negative. The stateListAnimator field is the shared state. j rebuilds only while
 * the button still carries the animator this class last installed.
 */
package floatingbutton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;

public final class ElevationAnimator extends FloatingActionButtonImpl {
    /**
     * Last animator installed by j. j compares it by identity with the button's current animator,
     * so an animator placed on the button from elsewhere is never replaced here.
     */
    public StateListAnimator stateListAnimator;

    public ElevationAnimator(FloatingActionButton floatingActionButton, FloatingActionButton.ShadowDelegateImpl shadowDelegate) {
        super(floatingActionButton, shadowDelegate);
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final float e() {
        return this.q.getElevation();
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void f(Rect outRect) {
        // When the outer object's t flag is set, the superclass computes the padding instead.
        if (((FloatingActionButton.ShadowDelegateImpl) this.r).this$0.t) {
            super.f(outRect);
            return;
        }
        boolean expandBounds = this.b;
        FloatingActionButton floatingActionButton = this.q;
        // Each side gets half of the negated size dimension, so only a negative size produces
        // padding. For example, a size of -40 gives 20 on every side, and -41 also gives 20
        // through integer division. Every other case clears all four sides.
        if (expandBounds && floatingActionButton.getSizeDimension() < 0) {
            int sizeDimension = (0 - floatingActionButton.getSizeDimension()) / 2;
            outRect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void g() {
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void h() {
        n();
        throw null;
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void i(int[] states) {
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void j(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        FloatingActionButton floatingActionButton = this.q;
        if (floatingActionButton.getStateListAnimator() == this.stateListAnimator) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            AnimatorSet pressedSet = createElevationAnimator(elevation, pressedTranslationZ);
            // StateListAnimator plays the first state set that matches, so the order of these
            // addState calls decides priority.
            stateListAnimator.addState(FloatingActionButtonImpl.C, pressedSet);
            AnimatorSet hoveredFocusedSet = createElevationAnimator(elevation, hoveredFocusedTranslationZ);
            stateListAnimator.addState(FloatingActionButtonImpl.D, hoveredFocusedSet);
            AnimatorSet focusedSet = createElevationAnimator(elevation, hoveredFocusedTranslationZ);
            stateListAnimator.addState(FloatingActionButtonImpl.E, focusedSet);
            AnimatorSet hoveredSet = createElevationAnimator(elevation, hoveredFocusedTranslationZ);
            stateListAnimator.addState(FloatingActionButtonImpl.F, hoveredSet);
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            // Unlike createElevationAnimator, these two steps run one after the other. Elevation
            // jumps at once with a duration of 0, and then translationZ animates to 0 over 100 ms.
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, "elevation", elevation).setDuration(0L));
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, 0.0f).setDuration(100L));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(FloatingActionButtonImpl.x);
            stateListAnimator.addState(FloatingActionButtonImpl.G, animatorSet);
            AnimatorSet restingSet = createElevationAnimator(0.0f, 0.0f);
            stateListAnimator.addState(FloatingActionButtonImpl.H, restingSet);
            // Stored before installing, so the identity check on the next call still matches and a
            // later call can rebuild again.
            this.stateListAnimator = stateListAnimator;
            floatingActionButton.setStateListAnimator(stateListAnimator);
        }
        if (isAnimationDisabled()) {
            n();
            throw null;
        }
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void l() {
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void m() {
    }

    /**
     * Builds a set that sets the elevation property immediately and, at the same time, animates
     * translationZ to the given value over 100 ms, both using interpolator x.
     */
    public final AnimatorSet createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        FloatingActionButton floatingActionButton = this.q;
        animatorSet.play(ObjectAnimator.ofFloat(floatingActionButton, "elevation", elevation).setDuration(0L)).with(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, translationZ).setDuration(100L));
        animatorSet.setInterpolator(FloatingActionButtonImpl.x);
        return animatorSet;
    }

    /**
     * Uses the same two conditions that f checks: the outer t flag, or b together with a negative
     * size dimension.
     */
    public final boolean isAnimationDisabled() {
        return ((FloatingActionButton.ShadowDelegateImpl) this.r).this$0.t || (this.b && this.q.getSizeDimension() < 0);
    }
}
