@file:JvmName("BoardStepKt")

package com.galnero.my.family.data.local.entity

/**
 * Only FINISHED counts as done.
 */
fun BoardStep.isFinished() = this == BoardStep.FINISHED
