/*
 * Sets both system bars to transparent with light icons and turns off the navigation bar's
 * enforced contrast scrim, reapplying this through a side effect after every successful
 * recomposition.
 */
package com.galnero.my.family.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import com.google.accompanist.systemuicontroller.rememberSystemUiController

private val BlackScrim = Color(0f, 0f, 0f, 0.3f)

@Composable
fun TransparentSystemBars() {
    val systemUiController = rememberSystemUiController()
    // Fixed to false, so light icons are requested whatever lies behind the bars.
    val useDarkIcons = false

    SideEffect {
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = useDarkIcons,
            isNavigationBarContrastEnforced = false,
            transformColorForLightContent = { color ->
                BlackScrim.compositeOver(color)
            }
        )
    }
}
