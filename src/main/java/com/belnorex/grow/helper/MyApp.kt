package com.belnorex.grow.helper

import android.app.Application
import android.content.Context
import unnamed.AppDatabaseProvider

/**
 * The application: holds the local store. token, id and authToken are all the session token that
 * the sign-in saved, read from the store on each use.
 */
class MyApp : Application() {

    private lateinit var store: AppDatabaseProvider

    override fun onCreate() {
        super.onCreate()
        store = AppDatabaseProvider(getSharedPreferences("grow", Context.MODE_PRIVATE))
        instance = this
    }

    fun prefs(): AppDatabaseProvider = store

    companion object {
        lateinit var instance: MyApp

        @JvmStatic
        val token: String
            get() = instance.prefs().getMessage()

        @JvmStatic
        val id: String
            get() = instance.prefs().getMessage()

        @JvmStatic
        val authToken: String
            get() = instance.prefs().getMessage()
    }
}
