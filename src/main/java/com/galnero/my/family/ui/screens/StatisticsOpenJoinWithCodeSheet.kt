/*
 * Function object that opens the JOIN_WITH_CODE sheet through openSheet directly, without going
 * through openPaymentIfNeed.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsOpenJoinWithCodeSheet(private val openSheet: (StatisticsBottomSheetType) -> Unit) :
    () -> Unit {
    override fun invoke() {
        openSheet.invoke(StatisticsBottomSheetType.JOIN_WITH_CODE)
    }
}
