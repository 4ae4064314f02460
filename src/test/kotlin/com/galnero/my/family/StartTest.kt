/*
 * On a fresh install, with the host rule set up first, launches MainActivity through the compose
 * rule, waits until its view model stops loading and expects the first onboarding screen's
 * headline and its Continue button.
 */
package com.galnero.my.family

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.galnero.my.family.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshInstallShowsTheFirstOnboardingScreen() {
        settleUntil { !compose.activity.viewModel.isLoading.value }
        compose.onNodeWithText("Always know where they are").assertExists()
        compose.onNodeWithText("Continue").assertExists()
    }
}
