/*
 * Application start-up plus a process-wide error sink. onCreate stores the instance that the
 * companion's Firebase helpers need. Only in the UI process does it also clear legacy notification
 * channels and update settings on the app scope. Non-fatal reports are logged and kept in a
 * synchronized in-memory list that can be read joined or cleared. They are forwarded to
 * Crashlytics only when a Firebase app exists.
 */
package com.galnero.my.family

import android.app.Application
import android.os.Bundle
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.di.modules.ApplicationScope
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.NotificationHelper
import com.galnero.my.family.util.isFmlyUiProcess
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * File-level so the companion object can log too.
 */
private val log = AppLogger(FmlyApp::class)

/**
 * The application: counts the opens of the UI process, keeps the install time, removes legacy
 * notification channels, and collects the non-fatal errors the app reports.
 */
@HiltAndroidApp(Application::class)
class FmlyApp : Hilt_FmlyApp() {

    // Hilt injects these fields inside super.onCreate(), so they are usable only after that call.
    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    @ApplicationScope
    lateinit var appScope: CoroutineScope

    override fun onCreate() {
        super.onCreate()
        // Set first; until then crashlytics() and sendFirebaseEvent see null and report nothing to
        // Firebase.
        instance = this
        if (isFmlyUiProcess()) {
            NotificationHelper.deleteLegacyChannels(this)
            // Runs asynchronously, so onCreate does not wait. The install time is written before
            // the open count is raised, in one coroutine.
            appScope.launch {
                settingsManager.updateTimeInstallIfEmpty(System.currentTimeMillis())
                settingsManager.incrementOpenCount()
            }
        }
    }

    companion object {
        private var instance: FmlyApp? = null
        /**
         * Guarded by synchronizing on the list itself. It grows until clearNonFatals is called.
         */
        private val nonFatals = mutableListOf<String>()

        /**
         * Wrapping the message in a RuntimeException gives Crashlytics a stack trace to record.
         */
        fun logNonFatal(msg: String) = logNonFatal(RuntimeException(msg))

        /** Reported to Crashlytics where Firebase is set up; with skipThrow false it is thrown too. */
        fun logNonFatal(e: Throwable, skipThrow: Boolean = true) {
            log.e(e)
            synchronized(nonFatals) { nonFatals.add(e.message ?: e.toString()) }
            crashlytics()?.recordException(e)
            // The error is stored and recorded before it is rethrown, so a thrown report is never
            // lost.
            if (!skipThrow) throw e
        }

        /**
         * Null before onCreate, when no Firebase app is initialised, or when getInstance throws.
         */
        private fun crashlytics(): FirebaseCrashlytics? =
            instance?.takeIf { FirebaseApp.getApps(it).isNotEmpty() }?.let { runCatching { FirebaseCrashlytics.getInstance() }.getOrNull() }

        fun clearNonFatals() = synchronized(nonFatals) { nonFatals.clear() }

        /**
         * Gives an empty string when nothing has been recorded.
         */
        fun getNonFatalsAll(): String = synchronized(nonFatals) { nonFatals.joinToString("\n") }

        fun sendLog(msg: String) {
            log.i(msg)
            crashlytics()?.log(msg)
        }

        fun sendFirebaseEvent(name: String, bundle: Bundle) {
            // Any failure from Analytics is swallowed, so an event can be dropped silently.
            instance?.let { runCatching { FirebaseAnalytics.getInstance(it).logEvent(name, bundle) } }
        }
    }
}
