/*
 * Shows the about screen: a toolbar with a tinted back arrow, a version line filled in from the
 * app, and a privacy-policy link that opens in an outside viewer. Views are fetched through a
 * per-activity id-to-view cache, so repeated ids skip findViewById.
 */
package com.mivelor.colornote.view.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.notes.core.TintUtil;
import app.ui.BaseActivity;

import com.mivelor.colornote.NoteApp;
import com.mivelor.colornote.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AboutActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // The toolbar must be installed as the action bar before getSupportActionBar is called
        // below; otherwise both null checks fail and the up arrow is never set up.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));

        ActionBar supportActionBar;
        if ((supportActionBar =  getSupportActionBar()) != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        Drawable backDrawable;
        if ((backDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back, null)) != null) {
            Intrinsics.checkExpressionValueIsNotNull(backDrawable, "it");
            // SRC_ATOP paints the color only where the drawable is already opaque, so the arrow
            // keeps its shape and takes the action-bar button color.
            TintUtil.tint(backDrawable, ContextCompat.getColor(this, R.color.actionbar_button_color), PorterDuff.Mode.SRC_ATOP);
            if ((supportActionBar =  getSupportActionBar()) != null) {
                supportActionBar.setHomeAsUpIndicator(backDrawable);
            }
        }

        TextView about_version = (TextView) _$_findCachedViewById(R.id.about_version);
        Intrinsics.checkExpressionValueIsNotNull(about_version, "about_version");
        // The version name is the format argument of the about_version string resource.
        about_version.setText(getString(R.string.about_version, new Object[]{NoteApp.Companion.getVersionName()}));

        ((TextView)_$_findCachedViewById(R.id.privacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // If no installed app can handle the view intent, startActivity throws and the tap
                // does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/policy/v2")));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The map is created on first use and keyed by view id. A null lookup result is stored too,
     * but get cannot tell it apart from a missing entry, so the next call searches again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
