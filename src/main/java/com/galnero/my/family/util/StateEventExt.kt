/*
 * Reports whether an AppErrorType event is currently triggered, by checking its type against
 * StateEventWithContentTriggered.
 */
package com.galnero.my.family.util

import com.galnero.my.family.domain.model.AppErrorType
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.StateEventWithContentTriggered

val StateEventWithContent<AppErrorType>.isTriggered
    get() = this is StateEventWithContentTriggered
