/*
 * A final lifecycle observer implementing the androidx DefaultLifecycleObserver interface; it
 * overrides three single-letter callbacks that take the lifecycle owner, and it holds no fields.
 */
package com.mivelor.lib.common.app;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AppBooterObserverClosure implements DefaultLifecycleObserver {
    // Each callback fails with a NullPointerException.
    @Override
    public final void b(LifecycleOwner owner) {
        throw null;
    }

    @Override
    public final void e(LifecycleOwner owner) {
        throw null;
    }

    @Override
    public final void f(LifecycleOwner owner) {
        throw null;
    }
}
