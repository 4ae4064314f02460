/*
 * Sends a location's latitude and longitude as a broadcast limited to this app and reads them back
 * into a LatLng on the receiving side. The sender and getLatLng share the action and extra keys,
 * so both must change together.
 */
package com.galnero.my.family.data.local.location

import android.content.Context
import android.content.Intent
import android.location.Location
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.toLatLng
import com.google.android.gms.maps.model.LatLng

object NotifyLocationReceiverHelper {
    const val INTENT_ACTION = "com.galnero.my.family.receiver.notify_location"

    private const val EXTRA_LATITUDE = "latitude"
    private const val EXTRA_LONGITUDE = "longitude"

    fun getLatLng(intent: Intent): LatLng {
        // A missing extra reads as 0.0, so an intent without coordinates yields LatLng(0.0, 0.0)
        // rather than an error.
        val latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0)
        val longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0)

        return LatLng(latitude, longitude)
    }

    fun sendBroadcast(ctx: Context, location: Location) {
        notifyLocationReceiverLog.i("sendBroadcast ${location.toLatLng()}")

        val intent = Intent(INTENT_ACTION)

        intent.apply {
            // Setting the package limits delivery to receivers inside this app.
            setPackage(ctx.packageName)
            putExtra(EXTRA_LATITUDE, location.latitude)
            putExtra(EXTRA_LONGITUDE, location.longitude)
        }

        ctx.sendBroadcast(intent)
    }
}

internal val notifyLocationReceiverLog = AppLogger(NotifyLocationReceiverHelper::class)
