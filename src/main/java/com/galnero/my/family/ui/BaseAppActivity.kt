/*
 * Records whether the app is in the foreground. When the app leaves it, starts the location
 * service if background location is permitted and sharing is enabled. onCreate must run before
 * onStop, since onStop reads locationSharing.
 */
package com.galnero.my.family.ui

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.galnero.my.family.data.local.settings.SettingsManager
import com.galnero.my.family.service.LocationForegroundService
import com.galnero.my.family.util.ActivityLifecycleListener
import com.galnero.my.family.util.checkPermissionGranted
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

abstract class BaseAppActivity : ComponentActivity() {

    @Inject
    lateinit var settingsManager: SettingsManager
    private lateinit var locationSharing: StateFlow<Boolean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collects the sharing setting eagerly for the activity's lifetime. Until the first value
        // arrives it reads true, so a stop before then still starts the service.
        locationSharing = settingsManager.locationSharing
            .stateIn(
                lifecycleScope,
                SharingStarted.Eagerly,
                true
            )
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // Launched as a coroutine, so the flag is written asynchronously after onStart
            // returns.
            settingsManager.update { it.copy(appInForeground = true) }
        }
        ActivityLifecycleListener.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        // The block runs only if ActivityLifecycleListener invokes it.
        ActivityLifecycleListener.onActivityStop(this) {
            log.d("onActivityStop: startLocationService")
            lifecycleScope.launch {
                settingsManager.update { it.copy(appInForeground = false) }
            }
            // Without background location permission nothing is started and nothing is logged.
            if ((checkPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION))) {
                if (locationSharing.value) {
                    LocationForegroundService.startLocationService(this@BaseAppActivity)
                } else {
                    log.i("skip startLocationService because locationSharing = false")
                }
            }
        }
    }
}
