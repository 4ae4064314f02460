package com.galnero.my.family.ui.screens

/**
 * Routes sending an invitation code through openPaymentIfNeed.
 */
internal class StatisticsScreenStatisticsScreenClosure6x1x4x1(
    private val openPaymentIfNeed: (StatisticsBottomSheetType) -> Unit
) : () -> Unit {
    override fun invoke() {
        openPaymentIfNeed.invoke(StatisticsBottomSheetType.SEND_INVITATION_CODE)
    }
}
