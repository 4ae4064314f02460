/*
 * Function object that routes the SEND_INVITATION_CODE sheet request through openPaymentIfNeed
 * rather than opening the sheet directly.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsOpenSendCodeSheet(
    private val openPaymentIfNeed: (StatisticsBottomSheetType) -> Unit
) : () -> Unit {
    override fun invoke() {
        openPaymentIfNeed.invoke(StatisticsBottomSheetType.SEND_INVITATION_CODE)
    }
}
