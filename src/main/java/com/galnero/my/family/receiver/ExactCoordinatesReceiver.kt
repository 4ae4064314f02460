/*
 * Turns an app-level broadcast carrying ACTION into a call that switches the LocationProvider into
 * exact-coordinates mode. An instance must be registered before sendBroadcast can reach it.
 */
package com.galnero.my.family.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galnero.my.family.data.local.location.LocationProvider
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.registerAppReceiver

private val log = AppLogger(ExactCoordinatesReceiver::class)

class ExactCoordinatesReceiver(private val locationProvider: LocationProvider) :
    BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent's contents are ignored, so any delivered broadcast, even one with a null
        // intent, triggers the mode.
        locationProvider.activateExactCoordinatesMode()
    }

    fun register(ctx: Context) {
        ctx.registerAppReceiver(this, ACTION)
    }

    companion object {
        const val ACTION = "com.galnero.my.family.receiver.activateExactCoordinatesMode"

        fun sendBroadcast(ctx: Context) {
            log.i("sendBroadcast $ACTION")
            ctx.sendBroadcast(Intent(ACTION))
        }
    }
}
