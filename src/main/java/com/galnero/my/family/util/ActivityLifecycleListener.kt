/*
 * Runs a location foreground service only while no tracked activity is started: each start stops
 * the service and records the class name, and each stop removes one record. Once no records
 * remain, the caller's callback starts the service.
 */
package com.galnero.my.family.util

import androidx.activity.ComponentActivity
import com.galnero.my.family.service.LocationForegroundService

object ActivityLifecycleListener {

    /**
     * Keyed by class simple name, one entry per started instance, so two live instances of one
     * activity class count twice.
     */
    private val startedActivities: MutableList<String> = mutableListOf()

    fun onActivityStart(
        activity: ComponentActivity,
    ) {
        onActivityStart(activity, activity.getActivityName())
    }

    private fun ComponentActivity.getActivityName(): String {
        val activityName = requireNotNull(this::class.simpleName)
        log.d("getActivityName: $activityName")
        return activityName
    }

    private fun onActivityStart(
        activity: ComponentActivity,
        activityName: String
    ) {
        LocationForegroundService.stopLocationService(activity)
        startedActivities.add(activityName)
    }

    fun onActivityStop(
        activity: ComponentActivity,
        startLocationService: () -> Unit
    ) {
        onActivityStop(activity.getActivityName(), startLocationService)
    }

    private fun onActivityStop(
        activityName: String,
        startLocationService: () -> Unit
    ) {
        // remove drops a single matching name. A stop with no earlier start changes nothing, and
        // if the list was already empty the callback still runs.
        startedActivities.remove(activityName)
        if(startedActivities.isEmpty()) {
            startLocationService()
        } else {
            log.w("skip onActivityStop because exists started activities $startedActivities")
        }
    }
}

