/*
 * Shows a one-button modal alert whose title, message and button label come from string resources.
 * Visibility is controlled through a MutableState<Boolean> that the caller owns. The caller shows
 * the dialog while the flag is true. Dismissing the dialog or tapping the button sets the flag to
 * false.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt

/**
 * Never reads openDialog, only writes false to it, so the caller must invoke this only while the
 * flag is true. All three Int arguments must be valid string resource IDs.
 */
@Composable
fun AppAlertDialog(
    openDialog: MutableState<Boolean>,
    titleResId: Int,
    textResId: Int,
    buttonTextId: Int = R.string.btn_ok_undestand
) {
    // A dismiss request, such as a back press or an outside tap, only clears the flag. The dialog
    // disappears once the caller recomposes without this call.
    AlertDialog(
        onDismissRequest = {
            openDialog.value = false
        }
    ) {
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surfaceContainerHigh
        ) {
            // The fixed 270dp width minus 16dp of padding on each side leaves 238dp for the text,
            // divider and button row.
            Column(
                modifier = Modifier.width(270.dp).padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    modifier = Modifier.padding(top = 19.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    text = stringResource(id = titleResId),
                    style = MaterialThemeExt.Typography.alertTitle
                )
                Text(
                    modifier = Modifier.padding(bottom = 19.dp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    text = stringResource(id = textResId),
                    textAlign = TextAlign.Center,
                    style = MaterialThemeExt.Typography.alertText
                )
                // fillMaxWidth here fills the padded column, so the divider spans 238dp rather
                // than reaching the surface edges.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(MaterialTheme.colorScheme.surfaceDim)
                )
                // The whole 44dp-tall row is the tap target, not just the label.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clickable {
                            // Uses the same action as onDismissRequest, so a button tap and a
                            // dismiss close the dialog the same way.
                            openDialog.value = false
                        }) {
                    Text(
                        color = MaterialTheme.colorScheme.tertiaryContainer,
                        text = stringResource(id = buttonTextId),
                        style = MaterialThemeExt.Typography.alertButton
                    )
                }
            }
        }
    }
}
