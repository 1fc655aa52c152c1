/*
 * Hands each launch to the homepage and finishes, so it does not stay on the back stack. The
 * intent's data string, if any, becomes the homepage URL and marks the launch as coming from a
 * link. Without data the homepage opens normally.
 */
package com.zalverel.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zalverel.ui.homepage.HomepageActivity
import com.zalverel.ui.homepage.HomepageOptions

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.dataString
        val homepage = HomepageActivity.newIntent(this, HomepageOptions(url = url, fromLinking = url != null))
        // A running homepage gets the link through onNewIntent, which reads these extras.
        if (url != null) {
            homepage.putExtra("EXTRA_IS_FROM_LINKING", true).putExtra("EXTRA_URL", url)
        }
        startActivity(homepage)
        finish()
    }
}
