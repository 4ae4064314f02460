/*
 * Function object that forwards each invocation to the wrapped goToLogin callback.
 */
package com.galnero.my.family.ui.screens.onboarding

internal class BoardCreateProfileGoToLogin(
    private val goToLogin: () -> Unit
) : () -> Unit {
    override fun invoke() {
        goToLogin()
    }
}
