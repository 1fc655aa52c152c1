/*
 * Application entry point. It publishes itself as a static context and starts Koin with the API,
 * database, data source, repository and view model modules. Static members let code without a
 * context reach the application. They also track whether a screen is in the foreground:
 * activityResumed and activityPaused set one flag that isActivityVisible reads. Reading context
 * before onCreate throws, because it is lateinit.
 */
package com.zalverel.application

import android.app.Activity
import android.app.Application
import android.content.Context

import com.zalverel.di.apiModule
import com.zalverel.di.dataSourceModule
import com.zalverel.di.databaseModule
import com.zalverel.di.repositoryModule
import com.zalverel.di.viewModelModule

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        startKoin {
            androidContext(this@BaseApplication)
            modules(apiModule, databaseModule, dataSourceModule, repositoryModule, viewModelModule)
        }
    }

    companion object {
        lateinit var context: Context
        private lateinit var instance: BaseApplication
        private var activityVisible = false

        // The screen created last, for dialogs asked for without one.
        var currentActivity: Activity? = null

        fun getInstance(): BaseApplication = instance

        fun isActivityVisible(): Boolean = activityVisible

        fun activityResumed() {
            activityVisible = true
        }

        fun activityPaused() {
            activityVisible = false
        }
    }
}
