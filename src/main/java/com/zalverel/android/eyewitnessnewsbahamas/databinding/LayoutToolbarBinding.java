// Stands in for the view binding that the Android Gradle plugin would generate from layout_toolbar.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.eyewitnessnewsbahamas.android.R;

public final class LayoutToolbarBinding implements ViewBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView actionBarLogo;

    private LayoutToolbarBinding(@NonNull Toolbar toolbar, @NonNull ImageView actionBarLogo) {
        this.toolbar = toolbar;
        this.actionBarLogo = actionBarLogo;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return toolbar;
    }

    @NonNull
    public static LayoutToolbarBinding bind(@NonNull View view) {
        Toolbar toolbar = (Toolbar) view;
        return new LayoutToolbarBinding(toolbar, toolbar.findViewById(R.id.actionBarLogo));
    }
}
