/*
 * Lists the onboarding steps stored with the account, plus a check for the last step.
 */
package com.galnero.my.family.data.local.entity

enum class BoardStep {
    CREATE_PROFILE,
    FEATURES,
    LOGIN,
    LOGIN_CREATE_PROFILE,
    WELCOME,
    PERMISSIONS,
    FINISHED
}

fun BoardStep.isFinished() = this == BoardStep.FINISHED
