/*
 * Base for the app's activities: it rewrites the base context for a saved display width and the
 * app locale, and plays slide or fade animations when activities open and close. The transition
 * style is read once from AppSettings at construction and shared by finish and
 * startActivityWithTransition. onCreate hides the action bar, sets a fade exit transition,
 * registers with the default EventBus (undone in onDestroy) and sends back presses to
 * handleBackPress, which can ask for a second press before closing. Any ToastEvent received on the
 * bus closes the activity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.Visibility;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mivelor.colornote.R;

import display.DisplaySize;
import display.ThemeMode;
import display.ToastEvent;

import java.util.Locale;
import java.util.Optional;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.PrefStore;

import settings.AppSettings;

/**
 * Abstract, so each screen subclasses it and inherits the context, animation and back-press
 * behaviour.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /* ======================
     * Transition / timing
     * ====================== */

    public enum TransitionType {
        SLIDE,
        FADE,
    }

    /**
     * Wall-clock creation time, used to ignore back presses during the first 640 ms.
     */
    public final long createdTime;
    /**
     * Starts at 0, so the first back press always sees a large span since the last toast.
     */
    public long lastToastTime;

    /**
     * Fixed for the activity's lifetime; a later settings change only affects activities created
     * after it.
     */
    public final @NonNull TransitionType transitionType;

    /**
     * Last value passed to setSystemUiTheme, even when the status bar flag was left untouched.
     */
    public ThemeMode theme = ThemeMode.LIGHT;

    /**
     * When false, every back press that passes the timing guards finishes at once.
     */
    public boolean doublePressExitEnabled = false;

    /* ======================
     * Constructor
     * ====================== */

    public BaseActivity() {
        super();

        this.createdTime = System.currentTimeMillis();
        this.transitionType = AppSettings.Companion.getInstance().transitionType;
    }

    /* ======================
     * Context / locale
     * ====================== */

    @Override
    public final void attachBaseContext(Context base) {

        // The mapping lambda never returns null, so orElse only applies when base is null, and
        // then null is passed on unchanged.
        final Context context = Optional.ofNullable(base).map(ctx -> {
            Configuration configuration = ctx.getResources().getConfiguration();

            boolean needRecreate = false;

            /* ---- Display scaling ---- */
            int savedSize = PrefStore.prefs().getInt("common_lib_display_size", Integer.MIN_VALUE);
            // Stays null when nothing is saved or no DisplaySize has the saved width, and then
            // scaling is skipped.
            DisplaySize displaySize = null;
            if (savedSize != Integer.MIN_VALUE) {
                for (DisplaySize size : DisplaySize.values()) {
                    if (size.getWidthDp() == savedSize) {
                        displaySize = size;
                        break;
                    }
                }
            }
            if (displaySize != null) {
                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                // Density is chosen so the screen is exactly the chosen dp wide: 1080 px wide with
                // a 360 dp size gives density 3.0 and densityDpi round(3.0 × 160) = 480.
                float density = displayMetrics.widthPixels / (float) displaySize.getWidthDp();

                // Keeps the user's font-scale ratio. This must run before the density field is
                // overwritten below: scaledDensity 3.3 over density 3.0 is 1.1, and 1.1 × 3.0
                // gives 3.3.
                float fontScale = displayMetrics.scaledDensity / displayMetrics.density * density;
                int densityDpi = MathKt.roundToInt(density * DisplayMetrics.DENSITY_DEFAULT);

                displayMetrics.density = density;
                displayMetrics.scaledDensity = fontScale;
                displayMetrics.densityDpi = densityDpi;

                Resources resources = ctx.getResources();
                resources.getDisplayMetrics().setTo(displayMetrics);
                configuration.densityDpi = densityDpi;
                resources.getConfiguration().setTo(configuration);

                needRecreate = true;
            }

            /* ---- Locale / Language ---- */
            Locale locale = AppSettings.Companion.getInstance().locale;

            if (locale != null) {
                try {
                    // If setLocale throws, the error is swallowed and needRecreate is not set by
                    // this step.
                    configuration.setLocale(locale);
                    needRecreate = true;
                } catch (Throwable ignored) {}
            }

            // A new context is built only when scaling or a locale was applied; otherwise the
            // original context is used.
            if (needRecreate) {
                return ctx.createConfigurationContext(configuration);
            }

            return ctx;

        }).orElse(base);

        super.attachBaseContext(context);
    }

    /* ======================
     * Finish / transition
     * ====================== */

    @Override
    public final void finish() {
        finishWithTransition();
    }

    private void finishWithTransition() {
        // The pending transition is overridden after finish so that it applies to this closing
        // activity; closing slides out to the right.
        super.finish();

        switch (transitionType) {
            case SLIDE:
                overridePendingTransition(
                        R.anim.activity_slide_in_right,
                        R.anim.activity_slide_out_right
                );
                break;
            case FADE:
                overridePendingTransition(
                        R.anim.activity_fade_in,
                        R.anim.activity_fade_out
                );
                break;
        }
    }

    /* ======================
     * Lifecycle
     * ====================== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate but before any content a subclass sets, as requestFeature
        // requires.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // EventBus requires at least one @Subscribe method on the registered object;
        // onEventMainThread meets that.
        EventBus.getDefault().register(this);

        // Fade-out of 320 ms, used when this activity's window leaves.
        Transition transition = new Fade(Visibility.MODE_OUT);
        transition.setDuration(320);
        getWindow().setExitTransition(transition);

        // Enabled from the start, so it takes the place of the default back handling.
        getOnBackPressedDispatcher().addCallback(new BackPressCallback(true));
    }

    private class BackPressCallback extends OnBackPressedCallback {

        public BackPressCallback(boolean enabled) {
            super(enabled);
        }

        @Override
        public void handleOnBackPressed() {
            handleBackPress();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /* ======================
     * Back press logic
     * ====================== */

    // Ignores presses shortly after creation or after the exit prompt
    public void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // Presses within 640 ms of creation are dropped.
        if (Math.abs(currentTime - this.createdTime) < 640L) {
            return;
        }

        // Presses within 640 ms of the last toast are also dropped.
        long span = Math.abs(currentTime - this.lastToastTime);
        if (span < 640L) {
            return;
        }

        // Press at t shows the toast; a press at t+300 is ignored, one at t+1000 finishes, and one
        // at t+4000 shows the toast again.
        if (doublePressExitEnabled && span > 3500L) {
            // The toast is skipped for a closing activity, but the press time is still recorded.
            boolean isFinishing = isDestroyed() || isFinishing();
            if (!isFinishing) {
                AppSettings.toaster.show(this, R.string.toast_double_press_to_exit, true);
            }
            this.lastToastTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /* ======================
     * Event bus
     * ====================== */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull ToastEvent event) {
        // Every ToastEvent posted on the default bus finishes this activity, delivered on the main
        // thread.
        finish();
    }

    /* ======================
     * Utilities
     * ====================== */

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only runs on a fresh start, not when state is restored.
        if (savedInstanceState == null) {
            String PREFIX = "activity";
            String className = getClass().getSimpleName();

            // Case-insensitive removal, so "MainActivity" becomes "Main".
            String iniFileName = StringsKt.replace(className, PREFIX, "", true);
            if (iniFileName.length() > 0) {
                try {
                    // snake_case form of the class name; the result is not used
                    StringBuilder builder = new StringBuilder(iniFileName);
                    int inserted = 0;
                    for (int index = 0; index < iniFileName.length(); index++) {
                        char charAt = iniFileName.charAt(index);
                        if (index > 0 && Character.isUpperCase(charAt)) {
                            // Offset by the underscores already inserted: "NoteEdit" gets '_' at
                            // 4, giving "note_edit".
                            builder.insert(index + inserted, '_');
                            inserted++;
                        }
                    }
                    builder.toString().toLowerCase(Locale.ROOT);
                } catch (Exception ignored) {}
            }
        }
    }

    public final void setSystemUiTheme(@NonNull ThemeMode themeMode) {
        // Stored before the early returns, so the field changes even when the flag already
        // matches.
        this.theme = themeMode;
        View view = getWindow().getDecorView();
        int options = view.getSystemUiVisibility();

        // LIGHT keeps the light status bar flag set and DARK keeps it clear; when the flag already
        // matches, the view is left untouched.
        if ((options & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
            if (themeMode == ThemeMode.LIGHT) {
                return;
            }

            options &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            if (themeMode == ThemeMode.DARK) {
                return;
            }

            options |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        view.setSystemUiVisibility(options);
    }

    public final void startActivityWithTransition(@NonNull Intent intent, @Nullable TransitionType transitionType) {
        startActivity(intent);

        // A null argument falls back to this activity's own style; opening slides to the left, the
        // mirror of finish.
        TransitionType u = transitionType == null ? this.transitionType : transitionType;
        switch (u) {
            case SLIDE:
                overridePendingTransition(
                        R.anim.activity_slide_in_left,
                        R.anim.activity_slide_out_left
                );
                break;

            case FADE:
                overridePendingTransition(
                        R.anim.activity_fade_in,
                        R.anim.activity_fade_out
                );
                break;

            default:
                break;
        }
    }

}
