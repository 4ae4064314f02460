/*
 * Reacts to app-wide events for the profile screen: an added member triggers a member reload, and
 * a GPS error is written into the current UI state as a one-shot error event. It reads and writes
 * the view model's _uiState directly, so it changes the state of the ProfileViewModel it was built
 * with.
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

class ProfileViewModelEventCollector(private val viewModel: ProfileViewModel) : FlowCollector<AppEvent> {
    override suspend fun emit(event: AppEvent) {
        when (event) {
            is AddedMemberEvent -> viewModel.reloadMembers()
            GpsErrorEvent -> {
                val oldState = viewModel._uiState.value
                // In any state other than Success there is no data to attach the error to, so the
                // GPS error is dropped.
                if (oldState !is UiState.Success) return

                viewModel._uiState.tryEmit(
                    oldState.copy(
                        oldState.data.copy(
                            errorEvent = triggered(AppGpsError())
                        )
                    )
                )
            }
            AppEventEmpty -> Unit
        }
    }
}
