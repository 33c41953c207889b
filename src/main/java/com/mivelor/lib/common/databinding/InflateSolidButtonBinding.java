/*
 * Holds the three views passed to its public constructor. No lookup or null check happens here, so
 * the caller must supply the button's views itself.
 */
package com.mivelor.lib.common.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.mivelor.lib.common.ui.typeface.SemiBoldTextView;

/** Views of inflate_solid_button: the rounded root, its icon and its text. */
public final class InflateSolidButtonBinding implements ViewBinding {

    public final LinearLayoutCompat root;
    public final AppCompatImageView icon;
    public final SemiBoldTextView text;

    public InflateSolidButtonBinding(LinearLayoutCompat root, AppCompatImageView icon, SemiBoldTextView text) {
        this.root = root;
        this.icon = icon;
        this.text = text;
    }

    /**
     * The LinearLayoutCompat return type lets callers use the root's layout methods without a
     * cast.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
