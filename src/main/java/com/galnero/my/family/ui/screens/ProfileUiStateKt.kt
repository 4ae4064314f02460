package com.galnero.my.family.ui.screens

/**
 * This reads only the "me" entry of usersResult. Other members' flags do not affect it.
 */
val ProfileUiState.hasNewNotifications: Boolean
    get() = usersResult.me.user.newNotifications
