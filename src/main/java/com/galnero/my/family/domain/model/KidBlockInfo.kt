/*
 * Groups an optional message, sound status, battery percent and optional member id.
 */
package com.galnero.my.family.domain.model

data class KidBlockInfo(
    val infoMsg: KidBlockInfoMsg?,
    val soundStatus: SoundStatus,
    val batteryPercent: Int,
    val memberId: Int?,
)
