/*
 * Builds the app's Material 3 theme: it picks a color scheme, tints the system status bar to match
 * it, and wraps the content in MaterialTheme with the package's Typography. The scheme comes from
 * the device's dynamic colors when asked for and supported, and otherwise from one of the two
 * fixed schemes below, chosen by darkTheme. The status bar update runs in a SideEffect, so it is
 * applied after each successful composition using the scheme chosen in that pass.
 */
package com.galnero.my.family.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat

/**
 * Both fixed schemes share primary, secondary and error, so the status bar color set below is Blue
 * in either mode unless dynamic color is on.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Blue,
    onPrimary = White,
    secondary = Purple,
    onSecondary = White,
    tertiary = BlackDark,
    onTertiary = White,
    primaryContainer = BlackStandard,
    onPrimaryContainer = White,
    secondaryContainer = GreyDark,
    onSecondaryContainer = White,
    tertiaryContainer = BlueDark,
    onTertiaryContainer = GreyMedium,
    onSurface = GreyLight,
    background = BlackStandard,
    outline = White,
    outlineVariant = White,
    onBackground = White,
    surfaceVariant = BlackDark,
    onSurfaceVariant = White,
    surfaceBright = GreyDark,
    surfaceTint = BlackOpacity50,
    inverseOnSurface = Green,
    inversePrimary = Yellow,
    surfaceDim = SeparatorDark,
    surfaceContainerHigh = AlertBgColor,
    error = ErrorColor,
    surfaceContainerHighest = BorderOpacity60,
    surfaceContainerLow = Purple,
    surface = BlackStandard,
    surfaceContainerLowest = BlackStandard,
    inverseSurface = SeparatorDark,
    surfaceContainer = Color.Transparent,
    errorContainer = BlackStandard,
    onErrorContainer = BlackDark,
    onError = BlackDark,
    scrim = BlackDark,
)

/**
 * Light counterpart of the dark scheme, used when darkTheme is false and dynamic color is not in
 * effect.
 */
private val LightColorScheme = lightColorScheme(
    primary = Blue,
    onPrimary = White,
    secondary = Purple,
    onSecondary = White,
    tertiary = UltraLight,
    onTertiary = Blue,
    primaryContainer = White,
    onPrimaryContainer = BlackStandard,
    secondaryContainer = GreyLight,
    onSecondaryContainer = GreyDark,
    tertiaryContainer = SystemBlueLight,
    onTertiaryContainer = GreyMedium,
    onSurface = GreyDark,
    background = White,
    outline = White,
    outlineVariant = Blue,
    onBackground = SystemBlack,
    surfaceVariant = White,
    onSurfaceVariant = GreyDark,
    surfaceBright = BlueLight,
    surfaceTint = White,
    inverseOnSurface = Blue,
    inversePrimary = BlackStandard,
    surfaceDim = SeparatorLight,
    surfaceContainerHigh = White,
    error = ErrorColor,
    surfaceContainerHighest = GreyLight,
    surfaceContainerLow = Green,
    surface = White,
    surfaceContainerLowest = BlueLight,
    inverseSurface = FillsDarkSecondary,
    surfaceContainer = Black20Separator,
    errorContainer = GreenLight,
    onErrorContainer = Green,
    onError = Blue,
    scrim = BlueLight
)

/**
 * dynamicColor defaults to false, so callers get the fixed schemes unless they opt in.
 */
@Composable
fun FmlyTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable() () -> Unit
) {
    val colorScheme = when {
        // Dynamic schemes need Android 12 (API 31) or later; on older devices this branch is
        // skipped even when dynamicColor is true, and the fixed schemes are used instead.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        // For example, darkTheme true with dynamicColor false lands here and yields
        // DarkColorScheme.
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // Window changes are skipped in edit mode, such as layout previews.
    if (!view.isInEditMode) {
        SideEffect {
            (view.context as Activity).window.statusBarColor = colorScheme.primary.toArgb()
            ViewCompat.getWindowInsetsController(view)?.isAppearanceLightStatusBars =
                darkTheme
        }
    }

    // Content reads these colors and text styles through MaterialTheme, so this call must wrap the
    // whole UI tree.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
