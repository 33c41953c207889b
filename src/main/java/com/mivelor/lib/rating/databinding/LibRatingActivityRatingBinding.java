/*
 * Holds the rating screen's views, found once by id, together with a nested binding for the stars.
 * inflate builds the layout with no parent and hands it to bind. bind looks up ten views, then
 * delegates the star views to LibRatingIncludeStarsBinding.bind on the same root, and builds the
 * binding only when every lookup succeeds.
 */
package com.mivelor.lib.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivelor.lib.rating.R;

/** Views of the rating screen. */
public final class LibRatingActivityRatingBinding implements ViewBinding {

    /**
     * Private and reached through getRoot. It is the view bind was given, and since the lookups
     * search only below it, it never matches one of the ids itself.
     */
    private final View root;
    public final View RatingScrim;
    public final View RatingDialogCard;
    public final View RatingDialogBody;
    public final View RatingDialogFg;
    public final ImageView RatingClose;
    public final TextView RatingTitle;
    public final View RatingDialogBg;
    public final View RatingButton;
    public final View RatingButtonBg;
    public final TextView RatingButtonText;
    /**
     * Built from this screen's root rather than an include of its own, so IncludeStars.getRoot()
     * returns the same view as getRoot().
     */
    public final LibRatingIncludeStarsBinding IncludeStars;

    /**
     * Private, so instances come only from bind, and every field is non-null.
     */
    private LibRatingActivityRatingBinding(View root, View RatingScrim, View RatingDialogCard, View RatingDialogBody, View RatingDialogFg, ImageView RatingClose, TextView RatingTitle, View RatingDialogBg, View RatingButton, View RatingButtonBg, TextView RatingButtonText, LibRatingIncludeStarsBinding IncludeStars) {
        this.root = root;
        this.RatingScrim = RatingScrim;
        this.RatingDialogCard = RatingDialogCard;
        this.RatingDialogBody = RatingDialogBody;
        this.RatingDialogFg = RatingDialogFg;
        this.RatingClose = RatingClose;
        this.RatingTitle = RatingTitle;
        this.RatingDialogBg = RatingDialogBg;
        this.RatingButton = RatingButton;
        this.RatingButtonBg = RatingButtonBg;
        this.RatingButtonText = RatingButtonText;
        this.IncludeStars = IncludeStars;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LibRatingActivityRatingBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout params are not applied, and the view stays
        // unattached until the caller adds it.
        return bind(inflater.inflate(R.layout.lib_rating_activity_rating, null, false));
    }

    /**
     * Lookups run in field order and stop at the first missing id with a NullPointerException that
     * names it. For example, without RatingTitle the message names RatingTitle, and the five views
     * found before it are dropped.
     */
    public static LibRatingActivityRatingBinding bind(View root) {
        View RatingScrim = ViewBindings.findChildViewById(root, R.id.RatingScrim);
        if (RatingScrim == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingScrim));
        View RatingDialogCard = ViewBindings.findChildViewById(root, R.id.RatingDialogCard);
        if (RatingDialogCard == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingDialogCard));
        View RatingDialogBody = ViewBindings.findChildViewById(root, R.id.RatingDialogBody);
        if (RatingDialogBody == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingDialogBody));
        View RatingDialogFg = ViewBindings.findChildViewById(root, R.id.RatingDialogFg);
        if (RatingDialogFg == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingDialogFg));
        ImageView RatingClose = ViewBindings.findChildViewById(root, R.id.RatingClose);
        if (RatingClose == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingClose));
        TextView RatingTitle = ViewBindings.findChildViewById(root, R.id.RatingTitle);
        if (RatingTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingTitle));
        View RatingDialogBg = ViewBindings.findChildViewById(root, R.id.RatingDialogBg);
        if (RatingDialogBg == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingDialogBg));
        View RatingButton = ViewBindings.findChildViewById(root, R.id.RatingButton);
        if (RatingButton == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingButton));
        View RatingButtonBg = ViewBindings.findChildViewById(root, R.id.RatingButtonBg);
        if (RatingButtonBg == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingButtonBg));
        TextView RatingButtonText = ViewBindings.findChildViewById(root, R.id.RatingButtonText);
        if (RatingButtonText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingButtonText));
        // Star views are checked only after all ten views above are found. A missing star id
        // throws from the nested bind, so the error names a star id rather than a screen id.
        LibRatingIncludeStarsBinding IncludeStars = LibRatingIncludeStarsBinding.bind(root);
        return new LibRatingActivityRatingBinding(root, RatingScrim, RatingDialogCard, RatingDialogBody, RatingDialogFg, RatingClose, RatingTitle, RatingDialogBg, RatingButton, RatingButtonBg, RatingButtonText, IncludeStars);
    }
}
