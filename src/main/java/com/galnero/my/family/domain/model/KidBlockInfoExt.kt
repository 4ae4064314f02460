/*
 * Parses a sound code case-insensitively into a SoundStatus, reporting unknown or null codes as
 * non-fatal and falling back to the default.
 */
@file:JvmName("KidBlockInfoKt")

package com.galnero.my.family.domain.model

import com.galnero.my.family.FmlyApp
import com.galnero.my.family.util.AppLogger

private val log = AppLogger(KidBlockInfo::class)

fun String?.toSoundStatus(): SoundStatus {
    this?.let { code ->
        SoundStatus.entries.find { it.code.contentEquals(code, true) }?.let { return it }
    }
    FmlyApp.logNonFatal(IllegalArgumentException("Unknown sound code: $this"))
    return SoundStatus.DEFAULT_STATUS
}
