/*
 * Watches the whole process lifecycle and reports foreground changes and session timing to an
 * optional SessionListener. Each pause stores the current time in the shared SessionTimestamp.
 * Each resume measures the time elapsed since then and reports it. The timeout callback fires only
 * when more than timeoutMillis has passed and a stop came after the last resume. sessionActive
 * links the callbacks: stop clears it and resume sets it. Creating an instance registers its
 * observer, and Builder then fills in the settings.
 */
package com.mivelor.lib.reboot;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.reboot.session.core.SessionListener;
import app.reboot.session.core.SessionTimestamp;
import app.reboot.session.core.TimeUtils;

public final class AppBooter {

    // 3 hours
    public long timeoutMillis = 3 * 60 * 60 * 1000L;
    public SessionListener listener;
    public final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStop(LifecycleOwner owner) {
            // Only a stop clears the flag, so a pause without a stop can never lead to a timeout.
            sessionActive = false;
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            if (listener != null) {
                listener.onForegroundChanged(false);
            }
            SessionTimestamp.instance.setTimestamp(System.currentTimeMillis());
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            if (listener != null) {
                listener.onForegroundChanged(true);
            }
            SessionTimestamp sessionTimestamp = SessionTimestamp.instance;
            // A zero timestamp counts as no earlier pause, so the session is marked active and
            // neither the timeout nor the resume callback fires.
            if (sessionTimestamp.getTimestamp() == 0L) {
                sessionActive = true;
                return;
            }
            long now = System.currentTimeMillis();
            // Math.abs keeps elapsed non-negative if the clock went backwards. Example: pause at
            // 1,000,000 and resume 10,800,001 ms later gives elapsed 10,800,001, which exceeds the
            // 10,800,000 default.
            long elapsed = Math.abs(now - sessionTimestamp.getTimestamp());
            // Away longer than the timeout after a previous stop
            if (elapsed > timeoutMillis && !sessionActive) {
                if (listener != null) {
                    listener.onSessionTimeout();
                }
            }
            if (listener != null) {
                // This fires on every resume that has a stored timestamp, after the timeout
                // callback when both apply.
                listener.onSessionResumed(elapsed, TimeUtils.formatElapsed(now, sessionTimestamp.getTimestamp()));
            }
            // The flag is set only after the checks, so the timeout test sees the value left by
            // onStop.
            sessionActive = true;
        }
    };
    public boolean sessionActive;

    public AppBooter() {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // LifecycleRegistry.addObserver asserts it runs on the main thread, so an AppBooter must
        // be created there.
        owner.getLifecycle().addObserver(lifecycleObserver);
    }

    public static final class Builder {
        public long timeoutMillis = 3 * 60 * 60 * 1000L;
        public SessionListener listener;

        public final Builder setListener(SessionListener listener) {
            this.listener = listener;
            return this;
        }

        public final AppBooter build() {
            // The constructor registers the observer, and then the builder's timeout and listener
            // overwrite the defaults.
            AppBooter bootman = new AppBooter();
            bootman.timeoutMillis = timeoutMillis;
            bootman.listener = listener;
            return bootman;
        }
    }
}
