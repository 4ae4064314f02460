/*
 * Gate for premium sheets. A premium user gets the requested sheet at once. For anyone else, the
 * current sheet is closed, the app navigates to PAYMENT, and the requested sheet is saved in
 * bottomSheetAfterPayment.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.navigation.AppDestinations

internal class ProfileOpenPaymentIfNeed(
    private val mainUiState: MainUiState,
    private val closeSheet: () -> Unit,
    private val menuNavigate: (AppDestinations) -> Unit,
    private val openSheet: (ProfileBottomSheetType) -> Unit,
    private val bottomSheetAfterPayment: MutableState<ProfileBottomSheetType?>
) : (ProfileBottomSheetType) -> Unit {
    override fun invoke(bottomSheet: ProfileBottomSheetType) {
        if (!mainUiState.premium) {
            // Non-premium users go to payment first; the sheet is remembered for afterwards
            closeSheet()
            menuNavigate(AppDestinations.PAYMENT)
            bottomSheetAfterPayment.value = bottomSheet
        } else {
            // On this path bottomSheetAfterPayment is left unchanged.
            openSheet(bottomSheet)
        }
    }
}
