/*
 * Wraps a triggered unknown-error event via takeValueIfFalseElseNull, falling back to a consumed
 * event when that returns null.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.util.takeValueIfFalseElseNull
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import de.belraria.composestateevents.triggered

fun Boolean.generateEventErrorIfFalse(): StateEventWithContent<AppErrorType> {
    return takeValueIfFalseElseNull(triggered<AppErrorType>(AppUnknownError())) ?: consumed()
}
