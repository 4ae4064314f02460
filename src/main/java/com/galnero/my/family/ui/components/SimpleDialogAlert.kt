/*
 * Builds confirm-or-cancel alert dialogs in Compose from string resources, in two styles.
 * AppAlertDialog fills the slots of a Material3 AlertDialog, while the BasicSimpleAlertDialog and
 * BasicAlertDialogCustom overloads draw their own rounded Surface inside BasicAlertDialog. Each
 * resource-id overload resolves its text with stringResource and forwards to the matching String
 * overload. BasicSimpleAlertDialog builds an action button, with an optional icon above a label,
 * and passes it to BasicAlertDialogCustom as its actionButton slot. Tapping cancel and a dismiss
 * request both call onCancel, and no function here keeps visibility state, so hiding the dialog
 * after either callback is up to the caller.
 */
package com.galnero.my.family.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt.Typography

/**
 * Shows a Material3 AlertDialog whose confirm and dismiss slots are full-width 44dp clickable
 * boxes instead of standard buttons, both tinted with tertiaryContainer, on a primaryContainer
 * background.
 */
@Composable
fun AppAlertDialog(
    @StringRes titleResId: Int,
    @StringRes textResId: Int,
    @StringRes buttonTextId: Int = R.string.delete,
    @StringRes cancelTextId: Int = R.string.btn_cancel,
    onAction: () -> Unit,
    onCancel: () -> Unit
) {
    // Dismiss requests go to onCancel, the same callback as the cancel box, so closing by back
    // press or an outside tap looks like a cancel to the caller.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clickable(onClick = onAction)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(buttonTextId),
                        color = MaterialTheme.colorScheme.tertiaryContainer,
                        style = Typography.alertButton,
                    )
                }
            }
        },
        dismissButton = {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clickable(onClick = onCancel)
            ) {
                // FontWeight.Normal overrides the weight in Typography.alertButton for the cancel
                // label only, so the action label keeps the style's own weight and stands out from
                // cancel.
                Text(
                    text = stringResource(cancelTextId),
                    color = MaterialTheme.colorScheme.tertiaryContainer,
                    fontWeight = FontWeight.Normal,
                    style = Typography.alertButton,
                )
            }
        },
        title = {
            Text(
                text = stringResource(titleResId),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = Typography.alertTitle,
            )
        },
        text = {
            Text(
                text = stringResource(textResId),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                textAlign = TextAlign.Center,
                style = Typography.alertText,
            )
        },
        containerColor = MaterialTheme.colorScheme.primaryContainer
    )
}

/***
 * Simple Custom Alert with title, text and one action button
 */

@Composable
fun BasicSimpleAlertDialog(
    @StringRes titleResId: Int,
    @StringRes textResId: Int,
    @DrawableRes buttonIconResId: Int? = null,
    @StringRes buttonTextId: Int = R.string.delete,
    @StringRes cancelTextId: Int = R.string.btn_cancel,
    cancelBlueColor: Boolean = true,
    horizontalPadding: Dp = Dp.Hairline,
    onAction: () -> Unit,
    onCancel: () -> Unit,
) {
    // Resolves textResId and forwards to the String overload. This overload has no showCancelBtn
    // parameter, so the default of true applies and the cancel button is always shown.
    BasicSimpleAlertDialog(
        titleResId,
        stringResource(textResId),
        buttonIconResId,
        buttonTextId,
        cancelTextId,
        cancelBlueColor,
        horizontalPadding = horizontalPadding,
        onAction = onAction,
        onCancel = onCancel
    )
}

/**
 * Wraps BasicAlertDialogCustom with a ready-made action button. The label comes from buttonTextId,
 * with an optional icon drawn above it.
 */
@Composable
fun BasicSimpleAlertDialog(
    @StringRes titleResId: Int,
    text: String,
    @DrawableRes buttonIconResId: Int? = null,
    @StringRes buttonTextId: Int = R.string.delete,
    @StringRes cancelTextId: Int = R.string.btn_cancel,
    cancelBlueColor: Boolean = true,
    showCancelBtn: Boolean = true,
    horizontalPadding: Dp = Dp.Hairline,
    onAction: () -> Unit,
    onCancel: () -> Unit,
) {
    // Arguments are positional: the lambda fills actionButton, null fills titleIcon, and onCancel
    // is passed last to match the trailing parameter.
    BasicAlertDialogCustom(
        titleResId,
        text,
        {
            // The box is 44dp tall for a label alone and 85dp when an icon is present, which
            // leaves room for the 32dp icon stacked above the label.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (buttonIconResId == null) 44.dp else 85.dp)
                    .clickable(onClick = onAction)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (buttonIconResId != null) {
                        // Because size comes before padding, the 8dp bottom gap is taken out of
                        // the 32dp box rather than added to it. The icon therefore draws in a 32
                        // by 24dp area, with the gap separating it from the label.
                        Image(
                            painter = painterResource(buttonIconResId),
                            contentDescription = null,
                            modifier = Modifier
                                .size(32.dp)
                                .padding(bottom = 8.dp),
                        )
                    }
                    Text(
                        text = stringResource(buttonTextId),
                        color = MaterialTheme.colorScheme.tertiaryContainer,
                        style = Typography.alertButton,
                    )
                }
            }
        },
        null,
        cancelTextId,
        cancelBlueColor,
        showCancelBtn,
        horizontalPadding,
        onCancel,
    )
}

/**
 * Resolves textResId with stringResource and forwards to the String overload. showCancelBtn is not
 * exposed here, so the cancel button always appears.
 */
@Composable
fun BasicAlertDialogCustom(
    titleResId: Int?,
    @StringRes textResId: Int,
    actionButton: @Composable (() -> Unit)? = null,
    titleIcon: (@Composable ColumnScope.() -> Unit)? = null,
    @StringRes cancelTextId: Int = R.string.btn_cancel,
    cancelBlueColor: Boolean = true,
    horizontalPadding: Dp = Dp.Hairline,
    onCancel: () -> Unit
) {
    BasicAlertDialogCustom(
        titleResId,
        stringResource(textResId),
        actionButton,
        titleIcon,
        cancelTextId,
        cancelBlueColor,
        horizontalPadding = horizontalPadding,
        onCancel = onCancel
    )
}


/**
 * Draws the dialog body as a single centered column: optional title icon, optional title, message
 * text, optional action button, then an optional cancel button.
 */
@Composable
fun BasicAlertDialogCustom(
    titleResId: Int?,
    text: String,
    actionButton: @Composable (() -> Unit)? = null,
    titleIcon: (@Composable ColumnScope.() -> Unit)? = null,
    @StringRes cancelTextId: Int = R.string.btn_cancel,
    cancelBlueColor: Boolean = true,
    showCancelBtn: Boolean = true,
    horizontalPadding: Dp = Dp.Hairline,
    onCancel: () -> Unit
) {
    // Inside BasicAlertDialog's content, the LocalView's parent is the dialog's
    // DialogWindowProvider. The cast reaches the window and sets its background dim to 0.5f, and
    // this runs again on each recomposition.
    BasicAlertDialog(
        onDismissRequest = onCancel,
    ) {
        (LocalView.current.parent as DialogWindowProvider).window.setDimAmount(0.5f)
        // The surface wraps its content in both directions, so the dialog's width comes from its
        // widest child and the dialog's own constraints. The 14dp corner radius applies to the
        // whole card.
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            // horizontalPadding defaults to Dp.Hairline, which is zero, so full-width buttons
            // reach the card edges unless the caller passes a padding.
            Column(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon lambda runs with this Column as its receiver, so it can use ColumnScope
                // modifiers such as align. It is placed above the title.
                titleIcon?.invoke(this)
                // A null titleResId skips the title entirely, leaving only the message text at the
                // top, below any icon.
                if (titleResId != null) {
                    Text(
                        text = stringResource(titleResId),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = Typography.alertTitle,
                    )
                }
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    textAlign = TextAlign.Center,
                    style = Typography.alertText,
                )
                // When actionButton is null, no action row is drawn and the dialog shows only text
                // plus the cancel button.
                actionButton?.invoke()
                // With showCancelBtn false, the only way to close the dialog is a dismiss request,
                // which still calls onCancel.
                if (showCancelBtn) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .clickable(onClick = onCancel)
                    ) {
                        Text(
                            text = stringResource(cancelTextId),
                            color = if (cancelBlueColor) {
                                MaterialTheme.colorScheme.tertiaryContainer
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            },
                            fontWeight = FontWeight.Normal,
                            style = Typography.alertButton,
                        )
                    }
                }
            }
        }
    }
}
