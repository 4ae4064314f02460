/*
 * Picks a country code for the device and gives each Country a location list. detectCountry asks
 * three private detectors in turn; each maps an empty string or a thrown exception to null,
 * reporting exceptions through FmlyApp.logNonFatal, so the next source is tried.
 */
package com.galnero.my.family.util

import android.content.Context
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.galnero.my.family.FmlyApp
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.data.local.country.LatLngUi

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf


/**
 * Lookup order is network country, then SIM country, then the first configured locale; the default
 * is used only when all three are null or empty.
 */
fun Context.detectCountry(defaultCountryIsoCode: String): String {
    // May be null; both telephony detectors use safe calls, so a null manager just moves on to the
    // locale.
    val telephonyManager = ContextCompat.getSystemService(this, TelephonyManager::class.java)

    detectNetworkCountry(telephonyManager)?.let {
        log.d("detectNetworkCountry: $it")
        return it
    }

    detectSIMCountry(telephonyManager)?.let {
        log.d("detectSIMCountry: $it")
        return it
    }

    detectLocaleCountry()?.let {
        log.d("detectLocaleCountry: $it")
        return it
    }

    // No case normalization is applied, so the code keeps whatever case its source returned.
    return defaultCountryIsoCode
}


private fun detectSIMCountry(telephonyManager: TelephonyManager?) = try {
    telephonyManager?.simCountryIso?.ifEmpty { null }
} catch (e: Exception) {
    FmlyApp.logNonFatal(e)
    null
}

private fun detectNetworkCountry(telephonyManager: TelephonyManager?) = try {
    telephonyManager?.networkCountryIso?.ifEmpty { null }
} catch (e: Exception) {
    FmlyApp.logNonFatal(e)
    null
}

private fun Context.detectLocaleCountry(): String? = try {
    resources.configuration.locales.get(0).country.ifEmpty { null }
} catch (e: Exception) {
    FmlyApp.logNonFatal(e)
    null
}

val Country.allLocations: ImmutableList<LatLngUi>
    get() = if (locations.isNullOrEmpty()) persistentListOf(location) else locations
