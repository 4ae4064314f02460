/*
 * Shows a rating prompt built on BasicAlertDialogCustom, with a title, a message and a "not now"
 * cancel option. A tappable body with an icon and a feedback label stands in for the action
 * button. One tap on that body calls onRateClick and then onCancel. The preview renders the dialog
 * with no-op callbacks.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.ui.components.BasicAlertDialogCustom
import com.galnero.my.family.ui.theme.MaterialThemeExt

/**
 * The custom body fills the actionButton slot, and onCancel is shared by the cancel button and the
 * body tap.
 */
@Composable
fun RateUsDialog(onRateClick: () -> Unit, onCancel: () -> Unit) {
    BasicAlertDialogCustom(
        titleResId = R.string.dialog_rate_title,
        textResId = R.string.dialog_rate_text,
        actionButton = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(85.dp)
                    .clickable {
                        // onRateClick runs first, so the caller's rating action happens before its
                        // cancel handling in the same tap.
                        onRateClick()
                        onCancel()
                    },
                contentAlignment = Alignment.Center
            ) {
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // A null contentDescription keeps the icon out of accessibility; the label
                    // text below gives it meaning.
                    Image(painter = painterResource(id = R.drawable.ic_rate_smile), contentDescription = null, modifier = Modifier.size(32.dp))
                    Text(text = stringResource(id = R.string.btn_share_feedback), color = MaterialTheme.colorScheme.primary, style = MaterialThemeExt.Typography.titleMediumNormal)
                }
            }
        },
        cancelTextId = R.string.not_now,
        onCancel = onCancel
    )
}

@Preview
@Composable
fun RateUsDialogPreview() {
    // Empty lambdas let the preview render without any callback effects.
    RateUsDialog({}, {})
}
