// Stands in for the view binding that the Android Gradle plugin would generate from activity_homepage.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eyewitnessnewsbahamas.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomepageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LayoutToolbarBinding toolbar;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final BottomNavigationView bottomNavigation;

    private ActivityHomepageBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.container = rootView.findViewById(R.id.container);
        this.bottomNavigation = rootView.findViewById(R.id.bottomNavigation);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityHomepageBinding((LinearLayout) inflater.inflate(R.layout.activity_homepage, null, false));
    }
}
