/*
 * Base for fragments whose options travel in the arguments bundle. The subclass receives the
 * current theme once its view exists and again on every configuration change. The user-visible
 * hint is kept in step with the resumed state.
 */
package com.zalverel.ui.global.views

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.zalverel.config.base.IThemeSettings
import com.zalverel.utils.ThemeUtils

// The options live in the arguments, so a fragment the framework recreates keeps them.
abstract class ConfigurableFragment<O : Parcelable>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /**
     * Throws if the fragment has no arguments or no options were stored under the key.
     */
    var options: O
        get() = requireArguments().getParcelable<O>(EXTRA_OPTIONS)!!
        set(value) {
            // Any existing arguments are kept and the options are added to them; a new bundle is
            // created when there is none.
            arguments = (arguments ?: Bundle()).apply { putParcelable(EXTRA_OPTIONS, value) }
        }

    abstract fun onFragmentCreated(theme: IThemeSettings)

    abstract fun onThemeChanged(theme: IThemeSettings, configuration: Configuration)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(ThemeUtils.getCurrentTheme(resources.configuration))
    }

    /**
     * The user-visible hint follows the resumed state: ViewPager2 resumes only its current page.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        userVisibleHint = false
    }

    override fun onResume() {
        super.onResume()
        userVisibleHint = true
    }

    override fun onPause() {
        userVisibleHint = false
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Unlike ConfigurableActivity, this fires on every configuration change, not only when
        // night mode switches.
        onThemeChanged(ThemeUtils.getCurrentTheme(newConfig), newConfig)
    }

    companion object {
        private const val EXTRA_OPTIONS = "EXTRA_OPTIONS"
    }
}
