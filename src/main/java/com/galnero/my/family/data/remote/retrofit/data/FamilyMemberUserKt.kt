@file:JvmName("FamilyMemberUserKt")

package com.galnero.my.family.data.remote.retrofit.data

/** Battery level, or -1 when the server sent none. */
val FamilyMemberUser.batteryPercentOrDefault: Int
    get() {
        // Falls back to -1 so callers can tell "no reading" apart from a real 0%.
        return batteryPercent ?: -1
    }
