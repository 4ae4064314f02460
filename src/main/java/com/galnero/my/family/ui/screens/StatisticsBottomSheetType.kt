package com.galnero.my.family.ui.screens

/**
 * Internal: the Statistics screen files share it.
 */
internal enum class StatisticsBottomSheetType {
    INVITE_MEMBER,
    ADD_FAMILY_MEMBER,
    SEND_INVITATION_CODE,
    JOIN_WITH_CODE,
    WAITING_FOR_CONFIRMATIONS,
    SEND_CODE_RESULT,
    JOIN_WITH_CODE_RESULT
}
