/*
 * Shows a sheet where the user types a code alongside the name and avatar handled by
 * BaseAddMemberBottomSheetStandard, which also supplies the action button and a close callback.
 * The typed code lives in local state and is sent, together with the user built by the base sheet,
 * to onEnterCode. The caller answers through enterCodeResultEvent. EventEffect consumes that
 * answer, closing the sheet on true or raising an alert dialog on false. The dialog is composed
 * outside the sheet content and is driven by the shared openDialog flag.
 */
package com.galnero.my.family.ui.modal

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.domain.model.SimpleUser
import com.galnero.my.family.ui.components.AppAlertDialog
import com.galnero.my.family.ui.components.appTextFieldColors
import com.galnero.my.family.ui.theme.MaterialThemeExt

import de.belraria.composestateevents.EventEffect
import de.belraria.composestateevents.StateEventWithContent
import de.belraria.composestateevents.consumed

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun JoinWithCodeBottomSheet(
    selectedAvatar: AvatarIcon? = AvatarIcon.defaultIcon,
    initialName: String = "",
    onEnterCode: (String, SimpleUser) -> Unit,
    enterCodeResultEvent: StateEventWithContent<Boolean>,
    onEnterCodeEventConsumed: () -> Unit,
    bottomPadding: Dp
) {
    // Held with remember rather than rememberSaveable, so the typed code survives recomposition
    // but not a configuration change.
    var code by remember { mutableStateOf("") }

    // Kept as a MutableState object instead of a delegated var because the state object itself is
    // handed to AppAlertDialog below.
    val openDialog = remember { mutableStateOf(false) }

    // The one remembered requester is shared. The base sheet receives the state holder, and the
    // TextField attaches its value.
    val bringIntoViewRequester = remember { mutableStateOf(BringIntoViewRequester()) }

    // A null selectedAvatar falls back to the default icon. The onAddMember lambda reads code when
    // the button fires, so the latest typed text is sent.
    BaseAddMemberBottomSheetStandard(
        selectedAvatar = selectedAvatar ?: AvatarIcon.defaultIcon,
        initialName = initialName,
        titleResId = R.string.join_with_code,
        buttonTextId = R.string.join_with_code_now,
        capitalization = KeyboardCapitalization.Words,
        onAddMember = { user ->
            onEnterCode(code, user)
        },
        bottomPadding = bottomPadding,
        bringIntoViewRequester = bringIntoViewRequester,
    ) { closeBottomSheet ->
        val colors = appTextFieldColors(
            containerColor = MaterialTheme.colorScheme.surfaceBright,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp, bottom = 20.dp)
                .height(52.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surfaceBright),
            contentAlignment = Alignment.Center
        ) {
            // ImeAction.Done only sets the keyboard's action key. No keyboardActions are given, so
            // pressing it does not call onEnterCode.
            TextField(
                value = code,
                onValueChange = { code = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(bringIntoViewRequester.value),
                textStyle = MaterialThemeExt.Typography.labelMediumWeightLight,
                placeholder = {
                    Text(text = stringResource(R.string.join_with_code))
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                singleLine = true,
                colors = colors,
            )
        }

        // A valid code closes the sheet, an invalid one shows the error dialog
        EventEffect(
            event = enterCodeResultEvent,
            onConsumed = onEnterCodeEventConsumed
        ) { valid ->
            if (valid) {
                // This callback is provided by the base sheet's content lambda.
                closeBottomSheet()
            } else {
                // Flipping the flag makes the check below compose the dialog on the next
                // recomposition. The typed code is left unchanged, so the user can edit it.
                openDialog.value = true
            }
        }
    }

    if (openDialog.value) {
        AppAlertDialog(
            openDialog,
            titleResId = R.string.invalid_code_title,
            textResId = R.string.invalid_code_text
        )
    }
}

@Preview
@Composable
fun JoinWithCodeBottomSheetPreview() {
    // With consumed() as the event, EventEffect never fires, and selectedAvatar takes its default.
    JoinWithCodeBottomSheet(
        initialName = "",
        onEnterCode = { _, _ -> },
        enterCodeResultEvent = consumed(),
        onEnterCodeEventConsumed = {},
        bottomPadding = 0.dp,
    )
}
