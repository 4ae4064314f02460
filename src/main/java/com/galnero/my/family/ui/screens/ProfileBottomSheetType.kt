/*
 * Defines ten fixed constants, one for each kind of profile bottom sheet.
 */
package com.galnero.my.family.ui.screens

enum class ProfileBottomSheetType {
    ADD_FAMILY_MEMBER,
    INVITE_MEMBER,
    SEND_INVITATION_CODE,
    JOIN_WITH_CODE,
    WAITING_FOR_CONFIRMATIONS,
    SEND_CODE_RESULT,
    JOIN_WITH_CODE_RESULT,
    NOTIFICATIONS,
    MAP_MODE,
    SETTINGS
}
