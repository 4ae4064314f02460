/*
 * Stores each paging-data emission from the notifications flow in the view model's
 * _notificationsState and logs it.
 */
package com.galnero.my.family.ui.screens

import androidx.paging.PagingData

import com.galnero.my.family.data.remote.retrofit.data.FmlyNotification

import kotlinx.coroutines.flow.FlowCollector

class ProfileViewModelNotificationsCollector(
    private val viewModel: ProfileViewModel,
) : FlowCollector<PagingData<FmlyNotification>> {

    override suspend fun emit(value: PagingData<FmlyNotification>) {
        // Each emission replaces the previous paging data rather than merging with it.
        viewModel._notificationsState.value = value
        log.i("getNotifications result = $value")
    }
}
