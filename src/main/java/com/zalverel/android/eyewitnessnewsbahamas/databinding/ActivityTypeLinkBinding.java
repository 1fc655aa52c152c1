// Stands in for the view binding that the Android Gradle plugin would generate from activity_type_link.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eyewitnessnewsbahamas.android.R;

public final class ActivityTypeLinkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LayoutToolbarBinding toolbar;

    private ActivityTypeLinkBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTypeLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityTypeLinkBinding((LinearLayout) inflater.inflate(R.layout.activity_type_link, null, false));
    }
}
