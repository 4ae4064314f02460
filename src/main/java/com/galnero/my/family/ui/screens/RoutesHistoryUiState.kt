/*
 * Holds the immutable state of a routes history screen for one member and date, plus one-shot
 * refresh and error events that start consumed, so none fires when the state is created.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.local.country.LatLngUi
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.domain.model.AppErrorType
import com.galnero.my.family.domain.model.MapMode
import de.belraria.composestateevents.StateEvent
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed
import java.time.LocalDate

data class RoutesHistoryUiState(
    val member: MemberOrRequest,
    val mapMode: MapMode,
    val initialLocation: LatLngUi?,
    val date: LocalDate,
    val refreshEvent: StateEvent = consumed,
    val errorEvent: StateEventWithContent<AppErrorType> = consumed(),
) {
    /**
     * Empty companion that lets extensions be called on the type itself.
     */
    companion object
}
