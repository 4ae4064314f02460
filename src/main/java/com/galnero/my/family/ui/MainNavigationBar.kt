/*
 * Draws the app's bottom navigation bar with profile, places and statistics entries, and leaves it
 * out of composition while the on-screen keyboard takes up bottom space. MainNavigationBar builds
 * each entry through MainNavBarItem; the overload taking a string resource id resolves it and
 * forwards to the overload taking label text. An entry is selected when its destination equals
 * currentRoute, and a click hands that destination to the caller's navigate callback.
 */
package com.galnero.my.family.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.navigation.AppDestinations
import com.galnero.my.family.util.titleCaseFirstChar

@Composable fun MainNavigationBar(
    currentRoute: AppDestinations,
    uiState: MainUiState,
    navigate: (AppDestinations) -> Unit,
) {
    // getBottom needs the current density to return pixels; a bottom inset of 0 means no keyboard,
    // so the bar is drawn only then.
    val imeInsets = WindowInsets.ime
    val rootDensity = LocalDensity.current
    // hide the bar while the keyboard is shown
    if (imeInsets.getBottom(rootDensity) <= 0) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The thin divider sits above the bar because the Column stacks its children from the
            // top.
            HorizontalDivider(color = MaterialTheme.colorScheme.surfaceContainer)
            NavigationBar(containerColor = MaterialTheme.colorScheme.primaryContainer) {

                // The profile entry shows the selected profile's avatar rather than a drawable,
                // and its label is title-cased from the string resource. iconCanTint has no effect
                // here because the avatar branch ignores it. If selectedProfileIcon is null, the
                // icon slot stays empty and a non-fatal log is recorded.
                MainNavBarItem(
                    labelText = stringResource(R.string.profile_me_only).titleCaseFirstChar(),
                    avatarIcon = uiState.selectedProfileIcon,
                    currentRoute = currentRoute,
                    destinationRoute = AppDestinations.PROFILE,
                    iconCanTint = false,
                    navigate = navigate,
                )

                MainNavBarItem(
                    labelTextId = R.string.screen_places,
                    iconResId = R.drawable.ic_places,
                    currentRoute = currentRoute,
                    destinationRoute = AppDestinations.PLACES,
                    navigate = navigate,
                )
                MainNavBarItem(
                    labelTextId = R.string.screen_stat,
                    iconResId = R.drawable.ic_statistics,
                    currentRoute = currentRoute,
                    destinationRoute = AppDestinations.STATISTICS,
                    navigate = navigate,
                )
            }
        }
    }
}

/**
 * Resolves the label from a string resource and forwards to the text overload. No avatar is
 * passed, so only the drawable can fill the icon, and it is always tinted.
 */
@Composable
fun RowScope.MainNavBarItem(
    labelTextId: Int,
    iconResId: Int?,
    currentRoute: AppDestinations,
    destinationRoute: AppDestinations,
    navigate: (AppDestinations) -> Unit,
) = MainNavBarItem(
    labelText = stringResource(labelTextId),
    iconResId = iconResId,
    currentRoute = currentRoute,
    destinationRoute = destinationRoute,
    navigate = navigate,
)

/**
 * The icon is chosen in order: avatarIcon if present, otherwise iconResId, otherwise nothing plus
 * a non-fatal log.
 */
@Composable
fun RowScope.MainNavBarItem(
    labelText: String,
    iconResId: Int? = null, // R.drawable.SOMETHING
    avatarIcon: AvatarIcon? = null, // takes precedence over iconResId
    currentRoute: AppDestinations,
    destinationRoute: AppDestinations,
    iconCanTint: Boolean = true,
    navigate: (AppDestinations) -> Unit,
) {
    // Unselected icon and label use this color. Selected ones use onPrimaryContainer. The
    // indicator matches the bar's own primaryContainer, so it blends into the bar and selection
    // shows only as a color change.
    val iconAndLabelColor = MaterialTheme.colorScheme.onTertiaryContainer // for/with NavigationBarItemDefaults
    val color = MaterialTheme.colorScheme.onPrimaryContainer
    // The remember keys keep the same click lambda while navigate and destinationRoute are
    // unchanged, so recomposition does not pass a new onClick each time.
    NavigationBarItem(
        selected = currentRoute == destinationRoute,

        onClick = remember(navigate, destinationRoute) { { navigate(destinationRoute) } },

        icon = {
            if (avatarIcon != null) {
                // Avatars use the same 20.dp size as the drawable icons.
                AvatarImage(avatarIcon, iconSize = 20.dp)
            } else if (iconResId != null) {
                // Icon tints the drawable with the selected or unselected color from the colors
                // below.
                if (iconCanTint) {
                    Icon(
                        painter = painterResource(iconResId),
                        contentDescription = labelText,
                        modifier = Modifier.size(20.dp),
                    )
                } else {
                    // Image keeps the drawable's own colors and ignores the navigation item's
                    // tint.
                    Image(
                        painter = painterResource(iconResId),
                        contentDescription = labelText,
                        modifier = Modifier.size(20.dp),
                    )
                }
            } else FmlyApp.logNonFatal("avatarIcon required")
        },
        label = { Text(labelText) },
        alwaysShowLabel = true,
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = color,
            selectedTextColor = color,
            indicatorColor = MaterialTheme.colorScheme.primaryContainer,
            unselectedIconColor = iconAndLabelColor,
            unselectedTextColor = iconAndLabelColor,
        ),
    )
}
