/*
 * Turns the ErrorEmptyList marker into a triggered unknown-error event; other lists give consumed.
 */
@file:JvmName("ErrorEmptyListKt")

package com.galnero.my.family.domain.model

import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import de.belraria.composestateevents.triggered

/**
 * A plain empty list doesn't match; only the marker object does.
 */
fun List<*>.isErrorList() = (this is ErrorEmptyList)

val List<*>.errorEvent: StateEventWithContent<AppErrorType>
    get() = if (isErrorList()) {
        triggered<AppErrorType>(AppUnknownError())
    } else {
        consumed()
    }
