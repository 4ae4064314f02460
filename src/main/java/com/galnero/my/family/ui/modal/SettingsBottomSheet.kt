/*
 * Builds the settings bottom sheet as Compose UI: a title, then a scrollable list with the user's
 * avatar, name and plan label, followed by grouped rows for general toggles, account actions and
 * info links. Every row is drawn by SettingsItem, and SettingsItemSwitch adds a trailing Switch to
 * it. The sheet keeps no setting values of its own: toggles show the Boolean arguments and report
 * taps through callbacks, so the caller must pass back updated values. The only local state is the
 * flag that shows the delete-account confirmation dialog, which calls onDeleteAccount only after
 * the user confirms.
 */
package com.galnero.my.family.ui.modal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.User
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.components.AvatarImage
import com.galnero.my.family.ui.components.BasicSimpleAlertDialog
import com.galnero.my.family.ui.components.util.createLocationsDocument
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.getActivity
import com.galnero.my.family.util.color
import com.galnero.my.family.util.resId

@Composable
fun SettingsBottomSheet(
    user: User,
    premium: Boolean,
    locationSharing: Boolean,
    showNotifications: Boolean,
    bottomPadding: Dp,
    onInviteClick: () -> Unit,
    onJoinWithCodeClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onRateClick: () -> Unit,
    onShareClick: () -> Unit,
    onChangeLocationSharing: (Boolean) -> Unit,
    onChangeNotifications: (Boolean) -> Unit,
    onDeleteAccount: () -> Unit,
) {
    val accountUser = user
    // Kept across recompositions by remember; true only from the delete row's tap until the dialog
    // is confirmed or cancelled.
    var openDeleteAccountDialog by remember { mutableStateOf(false) }
    // The sheet takes at most 80% of the available height, and its bottom padding adds the
    // caller's bottomPadding to a fixed 36dp, so a bottomPadding of 20dp gives 56dp.
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.8f).padding(
            start = 20.dp,
            end = 20.dp,
            bottom = 36.dp + bottomPadding
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.screen_settings),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.fillMaxWidth().height(30.dp))
        // Only this inner column scrolls, so the title above it stays in place while the rows
        // scroll beneath it.
        Column(
            modifier = Modifier.verticalScroll(
                rememberScrollState()
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Inside run, resId and color resolve against avatarIcon as the receiver, so both
                // the avatar image and its background come from that one value.
                accountUser.avatarIcon.run {
                    AvatarImage(
                        resId = resId,
                        size = 80.dp,
                        iconSize = 48.dp,
                        bgColor = color
                    )
                }
                Column(
                    modifier = Modifier.align(alignment = Alignment.CenterVertically).padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null name shows as an empty string rather than failing.
                    Text(
                        text = accountUser.name.orEmpty(),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // The premium flag only picks which label string is shown under the name.
                    Text(
                        text = stringResource(
                            if (premium) R.string.user_status_premium else R.string.user_status_basic
                        ),
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        style = MaterialThemeExt.Typography.bodySmallGreyMedium
                    )
                }
            }
            // General
            SettingsItemGroup(textId = R.string.settings_general)
            // The switch shows locationSharing as given; a tap only calls onChangeLocationSharing,
            // and the switch moves once the caller passes the new value back.
            SettingsItemSwitch(
                iconId = R.drawable.ic_navigation,
                textId = R.string.settings_location_sharing,
                value = locationSharing,
                onCheckedChange = onChangeLocationSharing
            )
            SettingsItemSwitch(
                iconId = R.drawable.ic_notification,
                textId = R.string.notifications_title,
                value = showNotifications,
                onCheckedChange = onChangeNotifications
            )
            // Account
            SettingsItemGroup(textId = R.string.settings_account)
            // With tintIcon false the drawable is drawn by Image in its own colours instead of
            // being tinted.
            SettingsItem(
                iconId = R.drawable.ic_send_code_settings,
                textId = R.string.settings_invite_members1,
                tintIcon = false,
                onClick = onInviteClick
            )
            // Leaves tintIcon at its default of true, so this icon gets the onPrimaryContainer
            // tint.
            SettingsItem(
                iconId = R.drawable.ic_join_settings,
                textId = R.string.join_with_code,
                onClick = onJoinWithCodeClick
            )
            // The tap only raises the dialog flag; onDeleteAccount is never called from here
            // directly.
            SettingsItem(
                iconId = R.drawable.ic_trash,
                textId = R.string.delete_account,
                tintIcon = true,
                onClick = {
                    openDeleteAccountDialog = true
                }
            )
            // Info
            SettingsItemGroup(textId = R.string.settings_info)
            SettingsItem(
                iconId = R.drawable.ic_terms,
                textId = R.string.settings_terms,
                tintIcon = false,
                onClick = onTermsClick
            )
            SettingsItem(
                iconId = R.drawable.ic_privacy,
                textId = R.string.settings_policy,
                tintIcon = false,
                onClick = onPrivacyClick
            )
            SettingsItem(
                iconId = R.drawable.ic_rate,
                textId = R.string.settings_rate_us,
                tintIcon = false,
                onClick = onRateClick
            )
            SettingsItem(
                iconId = R.drawable.ic_send,
                textId = R.string.settings_share,
                tintIcon = false,
                onClick = onShareClick
            )
            // The cast gives a nullable MainActivity, and the click handler below uses a safe call
            // so a null activity makes the tap do nothing.
            val activity = LocalContext.current.getActivity() as MainActivity?

            Text(
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally).padding(top = 24.dp).clickable {
                    // Tapping the build info line calls createLocationsDocument on the activity.
                    activity?.createLocationsDocument()
                },
                text = stringResource(R.string.build_info, "1.026", accountUser.id.toString()),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
    // The dialog is emitted after the column, outside the scroll area, and only while the flag is
    // set.
    if (openDeleteAccountDialog) {
        // Confirming clears the flag before calling onDeleteAccount, and cancelling only clears
        // the flag, so in both cases the dialog is gone on the next recomposition.
        BasicSimpleAlertDialog(
            titleResId = R.string.delete_account,
            textResId = R.string.dialog_delete_account_text,
            onAction = {
                openDeleteAccountDialog = false
                onDeleteAccount()
            },
            onCancel = { openDeleteAccountDialog = false }
        )
    }
}

/**
 * Draws a group heading, and its 20dp top padding sets the gap between groups.
 */
@Composable
private fun SettingsItemGroup(
    @StringRes textId: Int
) {
    Text(
        modifier = Modifier.padding(top = 20.dp, bottom = 8.dp),
        text = stringResource(textId),
        color = MaterialTheme.colorScheme.onTertiaryContainer,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Reuses SettingsItem with a Switch in the trailing slot; the icon is always tinted because
 * tintIcon keeps its default.
 */
@Composable
fun SettingsItemSwitch(
    @DrawableRes iconId: Int,
    @StringRes textId: Int,
    value: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The empty onClick means a tap on the row outside the Switch changes nothing; only the Switch
    // calls onCheckedChange.
    SettingsItem(
        iconId = iconId,
        textId = textId,
        onClick = { },
        switch = {
            Switch(
                checked = value,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.onPrimary,
                    checkedTrackColor = MaterialTheme.colorScheme.primary,
                    uncheckedThumbColor = MaterialTheme.colorScheme.tertiary,
                    uncheckedTrackColor = MaterialTheme.colorScheme.secondaryContainer,
                )
            )
        }
    )
}

/**
 * Draws one 55dp row with an icon, a label and an optional trailing composable, followed by a
 * full-width divider.
 */
@Composable
fun SettingsItem(
    @DrawableRes iconId: Int,
    @StringRes textId: Int,
    tintIcon: Boolean = true,
    onClick: () -> Unit,
    switch: @Composable (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.height(55.dp).clickable {
            onClick()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // tintIcon picks Icon, which tints the drawable, or Image, which keeps its own colours.
        if (tintIcon) {
            Icon(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
        } else {
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
        // The weight of 1 makes the label fill the free width, which pushes the trailing switch to
        // the row's end edge.
        Text(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp).weight(weight = 1f, fill = true),
            text = stringResource(textId),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialThemeExt.Typography.titleMediumLight
        )
        // Nothing is drawn here when switch is null.
        switch?.invoke()
    }
    // The divider is a sibling of the Row, not a child, so it lays out below the row in the
    // caller's column.
    Divider(
        modifier = Modifier.height(1.dp).fillMaxWidth(),
        color = MaterialTheme.colorScheme.tertiary
    )
}
