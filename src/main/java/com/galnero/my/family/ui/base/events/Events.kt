/*
 * Process-wide event holder; as a StateFlow it keeps only the latest event, and an event equal to
 * the current one is dropped.
 */
package com.galnero.my.family.ui.base.events

import kotlinx.coroutines.flow.MutableStateFlow

object Events {
    val appEvent: MutableStateFlow<AppEvent> by lazy {
        MutableStateFlow<AppEvent>(AppEventEmpty)
    }

    fun onNewEvent(event: AppEvent) {
        appEvent.tryEmit(event)
    }
}
