/*
 * Function object that routes the ADD_FAMILY_MEMBER sheet request through openPaymentIfNeed rather
 * than opening the sheet directly.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsOpenAddMemberSheet(private val openPaymentIfNeed: (StatisticsBottomSheetType) -> Unit) :
    () -> Unit {
    override fun invoke() {
        openPaymentIfNeed.invoke(StatisticsBottomSheetType.ADD_FAMILY_MEMBER)
    }
}
