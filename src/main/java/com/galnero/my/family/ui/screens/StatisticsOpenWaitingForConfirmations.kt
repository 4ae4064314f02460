package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

/**
 * Builds the callback for a chosen member request. It stores the request, starts loading the
 * waiting confirmations and then opens the WAITING_FOR_CONFIRMATIONS sheet, in that order, so the
 * sheet finds the request already set.
 */
internal fun StatisticsOpenWaitingForConfirmations(
    loadWaitingForConfirm: () -> Unit,
    openSheet: (StatisticsBottomSheetType) -> Unit,
    memberRequest: MutableState<MemberRequest?>,
): (MemberRequest) -> Unit = {
    memberRequest.value = it
    loadWaitingForConfirm()
    openSheet(StatisticsBottomSheetType.WAITING_FOR_CONFIRMATIONS)
}
