/*
 * Holds eighteen views: three numbered sets of five, named Star, Solid and Ripple, plus three more
 * named EmptyStars, SolidStars and Ripples. Only bind creates it, searching below the view it is
 * given, so these ids can sit anywhere in that view's tree.
 */
package com.mivelor.lib.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivelor.lib.rating.R;

/** Views of the five stars: empty, solid and ripple layers. */
public final class LibRatingIncludeStarsBinding implements ViewBinding {

    /**
     * This is whatever view bind was given. When LibRatingActivityRatingBinding builds this
     * binding, it is the whole rating screen's root, not a view of the star set itself.
     */
    private final View root;
    /**
     * The five views of each set are separate numbered fields, not an array, so code that picks a
     * star by number must map the number to a field itself.
     */
    public final View RatingStar1;
    public final View RatingStar2;
    public final View RatingStar3;
    public final View RatingStar4;
    public final View RatingStar5;
    public final View RatingSolid1;
    public final View RatingSolid2;
    public final View RatingSolid3;
    public final View RatingSolid4;
    public final View RatingSolid5;
    public final View RatingRipple1;
    public final View RatingRipple2;
    public final View RatingRipple3;
    public final View RatingRipple4;
    public final View RatingRipple5;
    /**
     * Looked up last, after all fifteen numbered views. So a layout missing one of these and also
     * a numbered view reports the numbered one.
     */
    public final View RatingEmptyStars;
    public final View RatingSolidStars;
    public final View RatingRipples;

    /**
     * Private, with nineteen parameters in a fixed order: root first, then the fields as declared.
     * bind is its only caller, and since every parameter is a View, swapping two arguments would
     * still compile.
     */
    private LibRatingIncludeStarsBinding(View root, View RatingStar1, View RatingStar2, View RatingStar3, View RatingStar4, View RatingStar5, View RatingSolid1, View RatingSolid2, View RatingSolid3, View RatingSolid4, View RatingSolid5, View RatingRipple1, View RatingRipple2, View RatingRipple3, View RatingRipple4, View RatingRipple5, View RatingEmptyStars, View RatingSolidStars, View RatingRipples) {
        this.root = root;
        this.RatingStar1 = RatingStar1;
        this.RatingStar2 = RatingStar2;
        this.RatingStar3 = RatingStar3;
        this.RatingStar4 = RatingStar4;
        this.RatingStar5 = RatingStar5;
        this.RatingSolid1 = RatingSolid1;
        this.RatingSolid2 = RatingSolid2;
        this.RatingSolid3 = RatingSolid3;
        this.RatingSolid4 = RatingSolid4;
        this.RatingSolid5 = RatingSolid5;
        this.RatingRipple1 = RatingRipple1;
        this.RatingRipple2 = RatingRipple2;
        this.RatingRipple3 = RatingRipple3;
        this.RatingRipple4 = RatingRipple4;
        this.RatingRipple5 = RatingRipple5;
        this.RatingEmptyStars = RatingEmptyStars;
        this.RatingSolidStars = RatingSolidStars;
        this.RatingRipples = RatingRipples;
    }

    /**
     * Returns the given root, typed View. Callers needing a star must use the fields, since the
     * root may hold far more than the stars.
     */
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Makes eighteen lookups with ViewBindings.findChildViewById. It searches root's children and
     * their descendants in order and returns the first match, so if an id appears twice, the
     * earlier subtree wins.
     */
    public static LibRatingIncludeStarsBinding bind(View root) {
        // Each check throws a NullPointerException whose message ends with the resource name from
        // getResourceName, in the form package:id/name. The later lookups do not run.
        View RatingStar1 = ViewBindings.findChildViewById(root, R.id.RatingStar1);
        if (RatingStar1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingStar1));
        View RatingStar2 = ViewBindings.findChildViewById(root, R.id.RatingStar2);
        if (RatingStar2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingStar2));
        View RatingStar3 = ViewBindings.findChildViewById(root, R.id.RatingStar3);
        if (RatingStar3 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingStar3));
        View RatingStar4 = ViewBindings.findChildViewById(root, R.id.RatingStar4);
        if (RatingStar4 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingStar4));
        View RatingStar5 = ViewBindings.findChildViewById(root, R.id.RatingStar5);
        if (RatingStar5 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingStar5));
        // If RatingSolid3 is absent, the eighth lookup fails and the message ends in
        // id/RatingSolid3. The seven views already found are discarded and no binding is built.
        View RatingSolid1 = ViewBindings.findChildViewById(root, R.id.RatingSolid1);
        if (RatingSolid1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingSolid1));
        View RatingSolid2 = ViewBindings.findChildViewById(root, R.id.RatingSolid2);
        if (RatingSolid2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingSolid2));
        View RatingSolid3 = ViewBindings.findChildViewById(root, R.id.RatingSolid3);
        if (RatingSolid3 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingSolid3));
        View RatingSolid4 = ViewBindings.findChildViewById(root, R.id.RatingSolid4);
        if (RatingSolid4 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingSolid4));
        View RatingSolid5 = ViewBindings.findChildViewById(root, R.id.RatingSolid5);
        if (RatingSolid5 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingSolid5));
        // The ripple lookups follow the solid ones, so both earlier sets must be complete before
        // any ripple id is checked.
        View RatingRipple1 = ViewBindings.findChildViewById(root, R.id.RatingRipple1);
        if (RatingRipple1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingRipple1));
        View RatingRipple2 = ViewBindings.findChildViewById(root, R.id.RatingRipple2);
        if (RatingRipple2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingRipple2));
        View RatingRipple3 = ViewBindings.findChildViewById(root, R.id.RatingRipple3);
        if (RatingRipple3 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingRipple3));
        View RatingRipple4 = ViewBindings.findChildViewById(root, R.id.RatingRipple4);
        if (RatingRipple4 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingRipple4));
        View RatingRipple5 = ViewBindings.findChildViewById(root, R.id.RatingRipple5);
        if (RatingRipple5 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingRipple5));
        View RatingEmptyStars = ViewBindings.findChildViewById(root, R.id.RatingEmptyStars);
        if (RatingEmptyStars == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingEmptyStars));
        View RatingSolidStars = ViewBindings.findChildViewById(root, R.id.RatingSolidStars);
        if (RatingSolidStars == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingSolidStars));
        View RatingRipples = ViewBindings.findChildViewById(root, R.id.RatingRipples);
        if (RatingRipples == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.RatingRipples));
        // Reached only once all eighteen lookups succeed, so a built binding never holds a null
        // field.
        return new LibRatingIncludeStarsBinding(root, RatingStar1, RatingStar2, RatingStar3, RatingStar4, RatingStar5, RatingSolid1, RatingSolid2, RatingSolid3, RatingSolid4, RatingSolid5, RatingRipple1, RatingRipple2, RatingRipple3, RatingRipple4, RatingRipple5, RatingEmptyStars, RatingSolidStars, RatingRipples);
    }
}
