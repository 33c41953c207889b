/*
 * A custom button built from an inflated layout holding an icon and a label, styled from XML
 * attributes with separate color pairs for the enabled and disabled states. The constructor
 * inflates the layout and binds its two child views. It then reads the attributes and tints the
 * root background and the label for the initial state. The setters update the stored colors and,
 * depending on the enabled flag, may repaint the views. Clicks go to the inflated root rather than
 * to this layout.
 */
package com.mivelor.lib.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.mivelor.colornote.R;
import com.mivelor.lib.common.databinding.InflateSolidButtonBinding;
import com.mivelor.lib.common.ui.typeface.SemiBoldTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import report.ErrorReporter;

import util.UiScheduler;
import util.ViewUtils;

public final class SolidButton extends LinearLayout {

    /**
     * Holds the inflated root, icon and label; it is assigned only when both child views are
     * found, otherwise the constructor throws.
     */
    @NotNull
    public final InflateSolidButtonBinding binding;
    /**
     * Set from the solidEnabled attribute in the constructor and not changed by any shown setter;
     * the text-color setters read it to decide whether to repaint.
     */
    public boolean enabled;
    /**
     * These colors are stored as resolved color ints, not resource IDs; the constructor falls back
     * to theme colors when an attribute is absent.
     */
    public int enabledBackgroundColor;
    public int enabledTextColor;
    public int disabledBackgroundColor;
    public int disabledTextColor;

    /**
     * Starts empty and follows the last value passed to setText; it does not change if the label
     * view's text is changed directly.
     */
    @NotNull
    public String text;

    public SolidButton(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.text = "";
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // a child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_solid_button, this, false);
        addView(view);
        // missingId tracks which child is being looked up, icon first and then text, so the
        // exception below names the view that was absent.
        int missingId = R.id.icon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.icon);
        if (appCompatImageView != null) {
            missingId = R.id.text;
            SemiBoldTextView semiBoldTextView = (SemiBoldTextView) ViewBindings.findChildViewById(view, R.id.text);
            if (semiBoldTextView != null) {
                this.binding = new InflateSolidButtonBinding((LinearLayoutCompat) view, appCompatImageView, semiBoldTextView);
                this.enabled = true;
                // The outer layout is made transparent because the visible colored background
                // belongs to the inflated root.
                setBackgroundColor(context.getColor(R.color.transparent));
                TypedArray attributes = null;
                try {
                    // The finally block recycles this array even when a later lookup or setter
                    // throws.
                    attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SolidButton, 0, 0);
                    this.enabledBackgroundColor = attributes.getColor(R.styleable.SolidButton_solidOnBackground, UiScheduler.getColor(context, R.color.md_green_500));
                    this.enabledTextColor = attributes.getColor(R.styleable.SolidButton_solidOnText, UiScheduler.getColor(context, R.color.white));
                    this.disabledBackgroundColor = attributes.getColor(R.styleable.SolidButton_solidOffBackground, UiScheduler.getColor(context, R.color.md_blue_grey_100));
                    this.disabledTextColor = attributes.getColor(R.styleable.SolidButton_solidOffText, UiScheduler.getColor(context, R.color.white));
                    // A custom font is optional; failures are reported and ignored.
                    try {
                        // A resource ID of 0 means the attribute is absent, so no font is loaded.
                        int resourceId = attributes.getResourceId(R.styleable.SolidButton_solidButtonFont, 0);
                        if (resourceId > 0) {
                            ((SemiBoldTextView) this.binding.text).setTypeface(ResourcesCompat.getFont(getContext(), resourceId));
                        }
                    } catch (Throwable error) {
                        ErrorReporter.report(error);
                    }
                    ((SemiBoldTextView) this.binding.text).setAllCaps(attributes.getBoolean(R.styleable.SolidButton_solidAllCaps, false));
                    // The dimension is applied in raw pixels as returned by getDimension.
                    float dimension = attributes.getDimension(R.styleable.SolidButton_solidTextSize, context.getResources().getDimension(R.dimen.button_text_size));
                    ((SemiBoldTextView) this.binding.text).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
                    // The label and icon are applied only when their attributes name a resource;
                    // without a label resource, text stays the empty string.
                    int labelRes = attributes.getResourceId(R.styleable.SolidButton_solidLabel, 0);
                    if (labelRes != 0) {
                        String string = context.getString(labelRes);
                        setText(string);
                    }
                    int iconRes = attributes.getResourceId(R.styleable.SolidButton_solidIcon, 0);
                    if (iconRes != 0) {
                        setIcon(AppCompatResources.getDrawable(context, iconRes));
                    }
                    // The rounded flag picks between two ripple backgrounds. This must run before
                    // tinting, because tintBackground filters whatever drawable the root holds at
                    // that moment.
                    if (attributes.getBoolean(R.styleable.SolidButton_solidRounded, false)) {
                        ((LinearLayoutCompat) this.binding.root).setBackgroundResource(R.drawable.ripple_base_solid_button_rounded);
                    } else {
                        ((LinearLayoutCompat) this.binding.root).setBackgroundResource(R.drawable.ripple_base_solid_button);
                    }
                    // solidEnabled defaults to true. The chosen color pair sets the root
                    // background and the label text, while the icon is left untinted here.
                    if (attributes.getBoolean(R.styleable.SolidButton_solidEnabled, true)) {
                        this.enabled = true;
                        InflateSolidButtonBinding views = this.binding;
                        LinearLayoutCompat root = (LinearLayoutCompat) views.root;
                        tintBackground(root, this.enabledBackgroundColor);
                        ((SemiBoldTextView) views.text).setTextColor(this.enabledTextColor);
                    } else {
                        this.enabled = false;
                        InflateSolidButtonBinding views = this.binding;
                        LinearLayoutCompat root = (LinearLayoutCompat) views.root;
                        tintBackground(root, this.disabledBackgroundColor);
                        ((SemiBoldTextView) views.text).setTextColor(this.disabledTextColor);
                    }
                    // Returning here skips the missing-view exception below; the finally block
                    // still recycles the attributes.
                    return;
                } finally {
                    if (attributes != null) {
                        attributes.recycle();
                    }
                }
            }
        }
        // Reached only when a child lookup fails. For example, if the icon is absent, missingId
        // still holds R.id.icon and the message names that view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its color. API 29 and above use
     * BlendModeColorFilter, and older versions use the PorterDuff overload. The root must already
     * have a background drawable.
     */
    public static void tintBackground(LinearLayoutCompat linearLayoutCompat, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            linearLayoutCompat.getBackground().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
        } else {
            linearLayoutCompat.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * A null drawable hides the icon and leaves its previous image in place; a non-null drawable
     * shows the icon and replaces its image.
     */
    private final void setIcon(Drawable drawable) {
        InflateSolidButtonBinding views = this.binding;
        AppCompatImageView icon = (AppCompatImageView) views.icon;
        ViewUtils.setVisible(icon, drawable != null);
        if (drawable != null) {
            ((AppCompatImageView) views.icon).setImageDrawable(drawable);
        }
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    /**
     * Stores the resolved color and tints the root at once, without checking the enabled flag.
     */
    public final void setDisabledBackgroundColor(@ColorRes int colorRes) {
        Context context = getContext();
        this.disabledBackgroundColor = UiScheduler.getColor(context, colorRes);
        LinearLayoutCompat root = (LinearLayoutCompat) this.binding.root;
        ViewUtils.setTint(root, UiScheduler.getColor(context, colorRes));
    }

    /**
     * Always stores the color, but repaints the label and tints the icon only while the button is
     * disabled.
     */
    public final void setDisabledTextColor(@ColorRes int colorRes) {
        Context context = getContext();
        this.disabledTextColor = UiScheduler.getColor(context, colorRes);
        if (this.enabled) {
            return;
        }
        InflateSolidButtonBinding views = this.binding;
        SemiBoldTextView text = (SemiBoldTextView) views.text;
        text.setTextColor(UiScheduler.getColor(context, colorRes));
        AppCompatImageView icon = (AppCompatImageView) views.icon;
        ViewUtils.setTint(icon, UiScheduler.getColor(context, colorRes));
    }

    /**
     * Stores the resolved color and tints the root immediately, whatever the enabled flag.
     */
    public final void setEnabledBackgroundColor(@ColorRes int colorRes) {
        Context context = getContext();
        this.enabledBackgroundColor = UiScheduler.getColor(context, colorRes);
        LinearLayoutCompat root = (LinearLayoutCompat) this.binding.root;
        ViewUtils.setTint(root, UiScheduler.getColor(context, colorRes));
    }

    /**
     * Mirrors setDisabledTextColor: it repaints the label and icon only while the button is
     * enabled.
     */
    public final void setEnabledTextColor(@ColorRes int colorRes) {
        Context context = getContext();
        this.enabledTextColor = UiScheduler.getColor(context, colorRes);
        if (this.enabled) {
            InflateSolidButtonBinding views = this.binding;
            SemiBoldTextView text = (SemiBoldTextView) views.text;
            text.setTextColor(UiScheduler.getColor(context, colorRes));
            AppCompatImageView icon = (AppCompatImageView) views.icon;
            ViewUtils.setTint(icon, UiScheduler.getColor(context, colorRes));
        }
    }

    /**
     * Clears any listener on this layout and attaches the given one to the inflated root, which
     * carries the ripple background, so taps are handled there.
     */
    @Override // android.view.View
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        super.setOnClickListener(null);
        ((LinearLayoutCompat) this.binding.root).setOnClickListener(listener);
    }

    /**
     * Keeps the text field and the visible label in step.
     */
    public final void setText(@NotNull String value) {
        this.text = value;
        ((SemiBoldTextView) this.binding.text).setText(value);
    }

    /**
     * A null resource hides the icon. Otherwise the drawable is loaded through AppCompatResources,
     * which also resolves vector drawables.
     */
    public final void setIcon(@Nullable @DrawableRes Integer num) {
        setIcon(num == null ? null : AppCompatResources.getDrawable(getContext(), num.intValue()));
    }

    /**
     * Resolves the string and delegates to setText(String), so the text field is updated as well.
     */
    public final void setText(@StringRes int res) {
        String string = getContext().getString(res);
        setText(string);
    }
}
