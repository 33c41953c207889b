/*
 * A lifecycle observer that exposes a public request code of zero. Its constructor and its one
 * overridden callback both end by throwing, so no instance finishes construction.
 */
package com.mivelor.lib.common.app;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import c.a_2;

public final class PermissionObserver implements DefaultLifecycleObserver {
    public static final int REQUEST_CODE = 0;

    static {
        new IllegalStateException("did you forget to register the required permissions?");
    }

    public PermissionObserver() {
        throw null;
    }

    @Override
    public final void b(LifecycleOwner owner) {
        new a_2();
        throw null;
    }
}
