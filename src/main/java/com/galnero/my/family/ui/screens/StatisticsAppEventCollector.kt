/*
 * Collects app events for the statistics screen and routes each one to the view model. An added
 * member reloads the member list. A GPS error is written into the current success state as a
 * triggered error event. The empty event does nothing.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.AppGpsError
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.base.events.AddedMemberEvent
import com.galnero.my.family.ui.base.events.AppEvent
import com.galnero.my.family.ui.base.events.AppEventEmpty
import com.galnero.my.family.ui.base.events.GpsErrorEvent

import de.belraria.composestateevents.triggered

import kotlinx.coroutines.flow.FlowCollector

internal class StatisticsAppEventCollector<T>(
    private val viewModel: StatisticsViewModel
) : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        when (value) {
            is AddedMemberEvent -> {
                viewModel.reloadMembers()
            }

            GpsErrorEvent -> {
                viewModel._uiState.run {
                    (this.value as? UiState.Success)?.run {
                        data
                            .copy(
                                errorEvent = triggered(AppGpsError())
                            )
                            .also {
                                // The emitted state is the old Success with only its data replaced
                                // by the copy that carries the triggered error.
                                tryEmit(copy(data = it))
                            }
                    }
                }
            }

            AppEventEmpty -> {}
        }

    }
}
