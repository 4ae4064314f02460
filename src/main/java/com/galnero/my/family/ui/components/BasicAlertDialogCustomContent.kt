/*
 * Draws the body of a custom alert dialog from a composable object whose constructor captures the
 * title, message, optional icon and action slots, and cancel settings. invoke() places them in one
 * centered column: the title or a 19dp spacer, the message, the optional icon, a divider, the
 * optional action with its own divider, and then an optional 48dp cancel row. The cancel callback
 * is wrapped in BasicAlertDialogCustomCancel and remembered with onCancel as the key, so the click
 * handler keeps the same instance until the callback changes.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galnero.my.family.ui.theme.MaterialThemeExt

internal class BasicAlertDialogCustomContent(
    private val horizontalPadding: Float,
    private val titleResId: Int?,
    private val titleIcon: (@Composable ColumnScope.() -> Unit)?,
    private val text: String,
    private val actionButton: (@Composable () -> Unit)?,
    private val showCancelBtn: Boolean,
    private val onCancel: () -> Unit,
    private val cancelTextId: Int,
    private val cancelBlueColor: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The width is fixed at 292dp, and horizontalPadding is a raw Float turned into dp, so 16f
        // leaves 260dp for content.
        val modifier = Modifier
            .width(292.dp)
            .padding(horizontal = horizontalPadding.dp, vertical = 0.dp)

        val horizontalAlignment = Alignment.CenterHorizontally
        Column(
            modifier = modifier,
            horizontalAlignment = horizontalAlignment
        ) {
            // Title
            if (titleResId != null) {
                // This runs only when a title id is given; otherwise the spacer below keeps the
                // same 19dp top gap.
                val title = stringResource(titleResId)
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 19.dp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )
            } else Spacer(modifier = Modifier
                .height(19.dp)
                .fillMaxWidth())
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialThemeExt.Typography.titleMediumLight,
                modifier = Modifier.padding(bottom = if (titleIcon == null) 19.dp else 8.dp)
            )
            if (titleIcon != null) {
                // The icon lambda is called with this ColumnScope so it can use column-only
                // modifiers such as align.
                titleIcon(this)
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp))
            }
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.inverseSurface
            )
            // The action slot sits between two dividers; without an action, a single divider
            // separates the message from the cancel row.
            if (actionButton != null) {
                actionButton()
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.inverseSurface
                )
            }

            // When showCancelBtn is false, onCancel, cancelTextId and cancelBlueColor are not read
            // at all.
            if (showCancelBtn) {
                val cancelModifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clickable(
                        onClick = remember(onCancel) { BasicAlertDialogCustomCancel(onCancel) }
                    )
                val alignment = Alignment.Center
                Box(
                    modifier = cancelModifier,
                    contentAlignment = alignment
                ) {
                    val typography = MaterialThemeExt.Typography
                    // cancelBlueColor chooses the text style here and the matching color below,
                    // while fontWeight Normal overrides any weight the chosen style sets.
                    val style = if (cancelBlueColor) typography.alertButton else typography.titleMediumGreyLight
                    Text(
                        text = stringResource(cancelTextId),
                        color = if (cancelBlueColor) {
                            MaterialTheme.colorScheme.tertiaryContainer
                        } else {
                            MaterialTheme.colorScheme.onTertiaryContainer
                        },
                        fontWeight = FontWeight.Normal,
                        style = style,
                    )
                }
            }
        }
    }
}
