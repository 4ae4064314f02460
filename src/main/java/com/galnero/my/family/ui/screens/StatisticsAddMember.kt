/*
 * Builds a callback that stores the chosen member template, null included, before opening the
 * INVITE_MEMBER sheet, so the sheet finds it already set.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.local.entity.FamilyMemberTemplate

internal fun StatisticsAddMember(
    openSheet: (StatisticsBottomSheetType) -> Unit,
    addMemberTemplate: MutableState<FamilyMemberTemplate?>,
): (FamilyMemberTemplate?) -> Unit = {
    addMemberTemplate.value = it
    openSheet(StatisticsBottomSheetType.INVITE_MEMBER)
}
