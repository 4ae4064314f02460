/*
 * Supplies fake alternating locations. nextLocation returns school while previousLocationHome is
 * true and home otherwise, and flips once counter passes 5. Calls 1–6 therefore return school,
 * calls 7–12 return home, and so on.
 */
package com.galnero.my.family.util

import com.google.android.gms.maps.model.LatLng

internal object TestData {

    val useTestData = false

    private var counter = 0

    val testSchool = LatLng(40.750889, -73.8819376)

    val testHome = LatLng(40.7487816, -73.8865522)

    private var previousLocationHome = true

    val nextLocation: LatLng
        get() {

            val location: LatLng

            if (previousLocationHome) {
                location = testSchool
                log.i("getNextLocation:  school")
            } else {
                location = testHome
                log.i("getNextLocation:  home")
            }


            counter++
            if (counter > 5) {
                counter = 0
                previousLocationHome = !previousLocationHome
            }


            return location

        }

}

internal val log = AppLogger(TestData::class)
