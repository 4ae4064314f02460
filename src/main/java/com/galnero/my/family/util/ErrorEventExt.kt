package com.galnero.my.family.util

import com.galnero.my.family.domain.model.errorEvent

/**
 * The error event of a loaded list: triggered only for the error list, consumed otherwise.
 */
fun List<*>.getErrorEvent() = errorEvent

@JvmName("errorEventOf")
fun getErrorEvent(list: List<*>) = list.errorEvent
