/*
 * Maps every AppSettings emitted upstream to its showNotifications flag, emitting one Boolean per
 * upstream value, so repeated values are emitted again.
 */
package com.galnero.my.family.data.local.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowNotificationsFlow(
    private val upstream: Flow<AppSettings>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
            collector.emit(value.showNotifications)
        }
    }
}
