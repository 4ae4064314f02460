/*
 * Walks the user through a fixed chain of runtime permission requests and shows the outcome as a
 * column of read-only switches. The chain is location, then background location, then
 * notifications, then activity recognition; every request lambda hands off to the next step
 * whether the user grants or denies. Background location and activity recognition are requested
 * only on API 29 (Q) and above; older devices skip straight past them. The continue button moves
 * on only once the chain has reached its last step. The preview calls the stateless overload with
 * a supplied goNext.
 */
package com.galnero.my.family.ui.screens.onboarding

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.ui.components.checkAndRequestLocationPermissions
import com.galnero.my.family.ui.components.checkAndRequestPermission
import com.galnero.my.family.ui.navigation.BoardDestinations
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.NotificationHelper
import kotlinx.coroutines.delay


@Composable
fun BoardPermissionsScreen(viewModel: BoardViewModel, nextRoute: String, beforeRoute: () -> Unit) {
    // Adapts the view model to the stateless overload by passing PERMISSIONS as the current
    // destination, together with the caller's nextRoute and beforeRoute.
    BoardPermissionsScreen(goNext = { viewModel.goNext(BoardDestinations.PERMISSIONS, nextRoute, beforeRoute) })
}

@Composable
fun BoardPermissionsScreen(goNext: () -> Unit) {
    val ctx = LocalContext.current
    // Held with remember rather than rememberSaveable, so a configuration change resets the flag
    // and the button stays inert until the chain finishes again.
    var hasPermissionToNavigate by remember { mutableStateOf(false) }
    // Called only at the end of the chain, after the activity recognition step, whether that step
    // granted, denied or was skipped below Q.
    val onPermissionsComplete = { hasPermissionToNavigate = true }
    // These three states are passed into PermissionRow as MutableState so each switch recomposes
    // when a launcher result or granted callback writes its value.
    val isLocationPermissionsGranted = remember { mutableStateOf(false) }
    val isNotificationsPermissionGranted = remember { mutableStateOf(false) }
    val isActivityRecognitionPermissionGranted = remember { mutableStateOf(false) }

    // Presses before the chain completes are silently ignored rather than queued.
    val onNext = { if (hasPermissionToNavigate) goNext() }

    // Each launcher's result callback calls the ask lambda of the following step. Kotlin local
    // vals must be declared before a lambda can capture them, so the chain is written bottom up,
    // starting from its last step.
    val activityRecognitionPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            log.d("recognitionPermissionLauncher isGranted = $isGranted")
            isActivityRecognitionPermissionGranted.value = isGranted
            if (isGranted) {
                FmlyApp.sendLog("Activity Recognition permission granted")
            }
            onPermissionsComplete()
        }
    )
    // This is the last step. Every branch ends in onPermissionsComplete, so navigation is unlocked
    // even when recognition is denied.
    val askForActivityRecognitionPermission = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkAndRequestPermission(
                ctx,
                Manifest.permission.ACTIVITY_RECOGNITION,
                activityRecognitionPermissionLauncher,
                {
                    isActivityRecognitionPermissionGranted.value = true
                    onPermissionsComplete()
                }
            )
        } else {
            // Below Q there is nothing to ask, so the state is set to true, but the matching row
            // is hidden by the same version check further down.
            isActivityRecognitionPermissionGranted.value = true
            onPermissionsComplete()
        }
    }

    // The switch takes the actual grant result, and the chain then continues to activity
    // recognition either way.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            log.d("notificationPermissionLauncher isGranted = $isGranted")
            isNotificationsPermissionGranted.value = isGranted
            if (isGranted) {
                FmlyApp.sendLog("Notification permission granted")
            }
            askForActivityRecognitionPermission()
        }
    )
    // NotificationHelper receives the launcher plus a callback that marks the switch on and moves
    // to activity recognition without showing a dialog.
    val askForNotificationPermission = {
        NotificationHelper.askPostNotificationsPermission(
            ctx,
            notificationPermissionLauncher,
            {
                isNotificationsPermissionGranted.value = true
                askForActivityRecognitionPermission()
            }
        )
    }

    // No switch reflects background location; the result is only logged before the chain moves on
    // to notifications.
    val backgroundPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            log.d("backgroundPermissionLauncher isGranted = $isGranted")
            if (isGranted) {
                FmlyApp.sendLog("Background permission granted")
            }
            askForNotificationPermission()
        }
    )
    // Below Q the step is skipped and control passes directly to the notification request.
    val askForBackgroundLocationPermission = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkAndRequestPermission(
                ctx,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                backgroundPermissionLauncher,
                { askForNotificationPermission() }
            )
        } else {
            askForNotificationPermission()
        }
    }

    // Either precise or approximate access counts as granted. A key missing from the result map
    // yields null, which fails the == true test. The chain continues to background location in
    // both cases.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            if ((permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true) ||
                (permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true)
            ) {
                isLocationPermissionsGranted.value = true
                FmlyApp.sendLog("Permissions granted")
            }
            askForBackgroundLocationPermission()
        }
    )
    // Coarse and fine are requested together so the user can choose approximate access. The
    // launcher accepts either one.
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    // Entry point of the chain, used both by the initial effect and by tapping the location row.
    val askForLocationPermissions = {
        checkAndRequestLocationPermissions(
            ctx,
            locationPermissions,
            locationPermissionLauncher,
            {
                isLocationPermissionsGranted.value = true
                askForBackgroundLocationPermission()
            }
        )
    }

    // Keyed on Unit, so it runs once when the screen enters composition. The chain starts after a
    // 500 ms delay, and leaving the screen during that delay cancels it.
    LaunchedEffect(key1 = Unit, block = { delay(500); askForLocationPermissions() })

    BaseBoardScreen(
        titleResId = R.string.ob_perms_title,
        subtitleResId = R.string.ob_perms_subtitle,
        onClick = onNext,
    ) { pad ->
        Column(
            modifier = Modifier.padding(horizontal = pad),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                PermissionRow(
                    iconId = R.drawable.ic_navigation,
                    textId = R.string.perm_location,
                    checked = isLocationPermissionsGranted,
                    onClick = { askForLocationPermissions() }
                )
                Spacer(modifier = Modifier.fillMaxWidth().height(8.dp))
                PermissionRow(
                    iconId = R.drawable.ic_notification,
                    textId = R.string.notifications_title,
                    checked = isNotificationsPermissionGranted,
                    onClick = { askForNotificationPermission() }
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Same Q check as in askForActivityRecognitionPermission, so the row appears
                    // only where the permission can actually be requested.
                    Spacer(modifier = Modifier.fillMaxWidth().height(8.dp))
                    PermissionRow(
                        iconId = R.drawable.ic_search,
                        textId = R.string.activity_recognition_title,
                        checked = isActivityRecognitionPermissionGranted,
                        onClick = { askForActivityRecognitionPermission() }
                    )
                }
                Text(
                    modifier = Modifier.padding(top = 24.dp).fillMaxWidth(),
                    text = stringResource(R.string.ob_perms_info),
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                )
            }
        )
    }
}

/**
 * Declared as a ColumnScope extension, so it can only be called inside a Column such as the one
 * above. The checked state is read here but never written.
 */
@Composable
private fun ColumnScope.PermissionRow(
    @DrawableRes iconId: Int,
    @StringRes textId: Int,
    checked: MutableState<Boolean>,
    onClick: () -> Unit
) {
    // The whole row takes the tap, because the Switch below passes onCheckedChange = null and so
    // cannot be toggled directly.
    Row(
        modifier = Modifier.clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        content = {
            Icon(
                painter = painterResource(id = iconId),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
            Text(
                modifier = Modifier.padding(start = 12.dp).weight(weight = 1f, fill = true),
                text = stringResource(id = textId),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialThemeExt.Typography.titleMediumLight
            )
            Switch(
                checked = checked.value,
                onCheckedChange = null,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.onPrimary,
                    checkedTrackColor = MaterialTheme.colorScheme.primary,
                    uncheckedThumbColor = MaterialTheme.colorScheme.tertiary,
                    uncheckedTrackColor = MaterialTheme.colorScheme.secondaryContainer
                )
            )
        }
    )
}

@Preview
@Composable
fun BoardPermissionsScreenPreview() {
    // Uses the stateless overload so the preview needs no view model.
    BoardPermissionsScreen(goNext = BoardPermissionsPreviewNoOp)
}
