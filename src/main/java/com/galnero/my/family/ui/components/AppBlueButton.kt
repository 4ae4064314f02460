/*
 * Renders a full-width Material 3 button whose label comes from a string resource, in one of two
 * layouts chosen by centeredText: a centered label with a 44dp minimum height, or a start-aligned
 * label plus a trailing arrow icon with a 52dp minimum height. Colors come from the theme's
 * primary and onPrimary, and switch to secondaryContainer and onTertiaryContainer when disabled.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.conditional

/**
 * Primary blue CTA.
 *
 * @param centeredText When true, label is centered and no trailing arrow.
 * @param applyImePadding When true, the button is lifted above the on-screen keyboard.
 */
@Composable
fun AppBlueButton(
    onClick: () -> Unit,
    textResId: Int,
    enabled: Boolean = true,
    centeredText: Boolean = false,
    applyImePadding: Boolean = false,
) {
    // The 20dp top padding comes before heightIn, so that gap sits outside the 44dp or 52dp
    // minimum. The keyboard inset from imePadding is added further outside both.
    Button(
        onClick = onClick,
        modifier =
            Modifier
                .fillMaxWidth()
                .conditional(applyImePadding) { imePadding() }
                .padding(top = 20.dp)
                .heightIn(min = if (centeredText) 44.dp else 52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(10.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
                disabledContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                disabledContentColor = MaterialTheme.colorScheme.onTertiaryContainer,
            ),
        contentPadding =
            if (centeredText) {
                // Equal 16dp on both sides keeps the label centered across the whole button.
                PaddingValues(horizontal = 16.dp)
            } else {
                // Vertical padding is zero, so the button's height comes from the heightIn
                // minimum.
                PaddingValues(start = 16.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
            },
    ) {
        // weight(1f) gives the label all the width the row has left. This pushes the arrow to the
        // end edge, and with no arrow it lets TextAlign.Center center across the full width.
        Text(
            text = stringResource(textResId),
            modifier = Modifier.weight(1f),
            textAlign = if (centeredText) TextAlign.Center else TextAlign.Start,
            style = MaterialThemeExt.Typography.labelMediumButton,
        )
        if (!centeredText) {
            // The tint is set explicitly to onPrimary rather than taken from the button's content
            // color, so it stays the same when the button is disabled.
            Icon(
                painter = painterResource(id = R.drawable.ic_go),
                contentDescription = stringResource(textResId),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}
