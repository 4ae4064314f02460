/*
 * Lists the onboarding steps whose names the navigation content classes use as destinations.
 */
package com.galnero.my.family.ui.navigation

enum class BoardDestinations {
    INTRO_LOCATION,
    INTRO_NOTIFICATIONS,
    INTRO_STATISTICS,
    CREATE_PROFILE,
    FEATURES,
    LOGIN,
    LOGIN_CREATE_PROFILE,
    WELCOME,
    PERMISSIONS
}
