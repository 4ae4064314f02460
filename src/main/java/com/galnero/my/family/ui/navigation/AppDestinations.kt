package com.galnero.my.family.ui.navigation

// Define the destinations:
// - PROFILE, PLACES... are destinations WITHOUT extra arguments.
// - ROUTES_HISTORY is a destination WITH the "memberId" argument; the others default to null.
enum class AppDestinations(private val paramName:String?=null) {
    PROFILE,
    PLACES,
    STATISTICS,
    PAYMENT,
    ROUTES_HISTORY("memberId"),
    BOARD
    ;
    // Generates the template route.
    val fullRoute: String = if (paramName == null) name else "$name/{${paramName}}"

    // Retrieves the parameter name and enforces its existence.
    fun requireParamName(): String {
        // This throws IllegalStateException for destinations built without a parameter name.
        return checkNotNull(paramName)
    }

    /**
     * The value is not encoded, so a slash in it would add an extra path segment.
     */
    fun navigateWithParam(paramValue: String?): String = "$name/$paramValue"
}
