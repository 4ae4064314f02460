/*
 * Context helpers that read a bundled asset, check Play services, permissions, running services,
 * connectivity, process identity, notification permission and battery optimization, and open store
 * pages or URLs. The functions share no state; most fetch a system service through ContextCompat
 * and return a plain value, treating a missing service as false or null. Errors are mostly logged,
 * or reported through FmlyApp.logNonFatal, instead of thrown. isFmlyUiProcess builds on
 * getProcessName, and askBatteryOptimization builds on isBatteryOptimizationEnabled.
 */
package com.galnero.my.family.util

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.galnero.my.family.FmlyApp
import com.galnero.my.family.ui.PolicyActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import java.io.IOException


fun Context.readJsonFromAsset(fileName: String): String? {
    var result: String? = null
    try {
        // Returns the whole asset as text, or null when opening or reading throws IOException; use
        // closes the reader in both cases.
        result = assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        log.e("readJsonFromAsset", e)
    }
    return result
}

fun Context.checkGooglePlayServiceAvailability(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(this)
    return result == ConnectionResult.SUCCESS
}

fun Context.checkPermissionGranted(vararg permissions: String): Boolean {
    // With no permissions passed, all returns true.
    return permissions.all { ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
}

/**
 * Returns true if the service is running in the foreground, null if it is running
 * but not in the foreground, and false if it is not running.
 */
fun Context.isServiceRunning(serviceClassName: String): Boolean? {
    val manager = ContextCompat.getSystemService(this, ActivityManager::class.java)
    if (manager != null) {
        // Integer.MAX_VALUE asks for every running service; the first entry whose class name
        // matches decides the result.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName == service.service.className) {
                return if (service.foreground) {
                    true
                } else {
                    log.w("isServiceRunning: service $serviceClassName is not foreground")
                    null
                }
            }
        }
    }

    // Reached when ActivityManager is unavailable or no running service matches.
    return false
}

fun <T : ComponentActivity> Context.getActivity(): T? {
    // Unwraps ContextWrapper layers through baseContext until a ComponentActivity is found; the
    // cast to T is not checked here, so the caller must pick T matching the real activity class.
    return when (this) {
        is ComponentActivity -> this as T
        is ContextWrapper -> baseContext.getActivity<T>()
        else -> null
    }
}

fun Context.openMarketPage() {
    val appName = packageName
    try {
        // Tries the market scheme first; if no app handles it, the web store page is opened
        // instead, and an ActivityNotFoundException from that fallback reaches the caller.
        startActivityForActionView("market://details?id=$appName")
    } catch (ex: ActivityNotFoundException) {
        log.e("openMarketPage error occurred:  ", ex)
        startActivityForActionView("https://play.google.com/store/apps/details?id=$appName")
    }
}

fun Context.openUrl(uri: String) {
    PolicyActivity.startActivity(this, uri)
}

private fun Context.startActivityForActionView(uri: String) {
    // Uri.parse does no validation; a URI nothing can handle surfaces as
    // ActivityNotFoundException.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
}


fun Context.isInternetConnected(): Boolean {
    val connectivityManager = ContextCompat.getSystemService(this, ConnectivityManager::class.java)
        ?: return false
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

    // Counts a network as connected only when it uses Wi-Fi, cellular, Ethernet or Bluetooth
    // transport, so a network reporting only TRANSPORT_VPN returns false; internet capability and
    // validation are not checked.
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
        else -> false
    }
}

fun Context.registerAppReceiver(receiver: BroadcastReceiver, action: String) {
    // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver.
    ContextCompat.registerReceiver(
        this,
        receiver,
        IntentFilter(action),
        ContextCompat.RECEIVER_NOT_EXPORTED
    )
}

fun Context.isFmlyUiProcess(): Boolean {
    val processName = getProcessName()
    // A name ending in ":FamilyLocation" marks a non-UI process, and an unknown (null) name also
    // gives false; apply logs the Boolean and returns it unchanged.
    return (processName != null && !processName.endsWith(":FamilyLocation")).apply {
        log.i("isFmlyUiProcess: $this")
    }
}



fun Context.getProcessName(): String? {
    val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        // Before API 28 the process name is only reachable through ActivityThread via reflection
        try {
            Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentProcessName")
                .invoke(null) as String
        } catch (e: Exception) {
            // A reflection failure is reported and yields null, which makes isFmlyUiProcess return
            // false.
            FmlyApp.logNonFatal(e)
            null
        }
    }

    log.i("getProcessName: $processName")

    return processName
}

fun Context.isPostNotificationsGranted() = ContextCompat.checkSelfPermission(
    this,
    Manifest.permission.POST_NOTIFICATIONS
) == PackageManager.PERMISSION_GRANTED

fun Context.isPostNotificationsGrantedCompat(): Boolean {
    // Below API 33 this runtime permission does not exist, so it counts as granted without a
    // check.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || isPostNotificationsGranted()
}

fun Context.askBatteryOptimization(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    // Opens the settings screen only when optimization is known to be on; an unknown (null) state
    // is treated as off, and the outcome arrives through the launcher's callback.
    if (isBatteryOptimizationEnabled() ?: false)
        launcher.launch(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
}

fun Context.isBatteryOptimizationEnabled(): Boolean? {
    val powerManager = ContextCompat.getSystemService(this, PowerManager::class.java)
    // Null when PowerManager is unavailable, otherwise true while this package is not exempt from
    // optimization.
    return powerManager?.run { !isIgnoringBatteryOptimizations(packageName) }
}
