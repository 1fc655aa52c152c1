// Stands in for the view binding that the Android Gradle plugin would generate from activity_article.xml.
package com.zalverel.android.eyewitnessnewsbahamas.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.eyewitnessnewsbahamas.android.R;

public final class ActivityArticleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final Toolbar articleToolbar;

    private ActivityArticleBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.viewPager = rootView.findViewById(R.id.viewPager);
        this.articleToolbar = rootView.findViewById(R.id.articleToolbar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityArticleBinding((LinearLayout) inflater.inflate(R.layout.activity_article, null, false));
    }
}
