/*
 * Lets the user pick the article text size: the radio group shows the stored choice, and each
 * change is saved straight to preferences.
 */
package com.zalverel.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.eyewitnessnewsbahamas.android.R
import com.zalverel.application.AppPreferences

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textSize = view.findViewById<RadioGroup>(R.id.text_size_group)
        // The preference holds the checked radio button's view id and defaults to the normal-size
        // button.
        textSize.check(AppPreferences.getValue("article_text_size", R.id.normal_size))
        textSize.setOnCheckedChangeListener { _, checkedId ->
            AppPreferences.setValue("article_text_size", checkedId)
        }
    }
}
