/*
 * Shows a scrollable sheet that collects a name and an icon of any type T, then hands both to
 * onAdd when the button is pressed. The name and selected icon live in remembered state inside
 * this composable. The caller's imageSlider and the text field both write to them, and the button
 * reads them at click time. Focusing the field launches the scroll-into-view block on the shared
 * requester, and the button's enabled state combines btnEnabled with a name check.
 */
package com.galnero.my.family.ui.modal

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.appTextFieldColors
import com.galnero.my.family.util.conditional
import kotlinx.coroutines.launch

@Composable
fun <T> BaseAddWithIconBottomSheetStandard(
    initialIcon: T,
    initialName: String = "",
    @StringRes titleResId: Int,
    @StringRes buttonTextId: Int,
    @StringRes namePlaceholderResId: Int?,
    nameImeAction : ImeAction = ImeAction.Next,
    capitalization : KeyboardCapitalization? = null,
    onAdd: (String, T) -> Unit,
    imageSlider : @Composable (padding: Dp, selectedIcon: MutableState<T>, onName: (String) -> Unit) -> Unit,
    bottomPadding: Dp,
    textFieldBottomPadding: Dp = 30.dp,
    bringIntoViewRequester: MutableState<BringIntoViewRequester>,
    applyBringIntoView : Boolean = false,
    btnEnabled: Boolean = true,
    skipNameValidation: Boolean = false,
    bottomContent: @Composable (() -> Unit) -> Unit,
) {

    // remember has no keys, so initialName is read only on first composition; a later change to
    // the argument does not reset the typed text.
    val name = remember { mutableStateOf(initialName) }
    // derivedStateOf re-evaluates only when name changes. Whitespace-only text such as "  " counts
    // as blank, so the name is treated as invalid.
    val isNameValid = remember { derivedStateOf { name.value.isNotBlank() } }
    // Like name, initialIcon is captured once. This same state object is passed to the slider and
    // read by onAdd.
    val selectedIcon = remember { mutableStateOf(initialIcon) }

    // This scope is cancelled when the sheet leaves composition, which also cancels any pending
    // bring-into-view launch.
    val coroutineScope = rememberCoroutineScope()

    // The bottom padding is the caller's value plus 36.dp, so 16.dp gives 52.dp. Vertical scroll
    // lets the content move when the keyboard reduces the available height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = bottomPadding + 36.dp)
            .verticalScroll(rememberScrollState())
        ,
    ) {
        // Bottom sheet title
        Text(
            text = stringResource(id = titleResId),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge,
        )

        Column(
            modifier = Modifier.padding(top = 30.dp, start = 20.dp, end = 20.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // The slider gets 20.dp padding and the live icon state. Its name callback overwrites
            // whatever the user typed, since both write the same state.
            imageSlider(20.dp, selectedIcon, { name.value = it })

            // The padding is applied before height, so the 52.dp clipped and bordered area sits
            // inside it. With the defaults, the box takes 24 + 52 + 30 = 106.dp in total.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = textFieldBottomPadding)
                    .height(52.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, MaterialTheme.colorScheme.tertiary, RoundedCornerShape(10.dp))
                ,
            ) {
                // The field both displays and edits name, so edits here and edits from the slider
                // stay in one place.
                TextField(
                    value = name.value,
                    onValueChange = { name.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .conditional(applyBringIntoView, ifTrue = {
                            this.bringIntoViewRequester(bringIntoViewRequester.value)
                        })
                        .onFocusEvent { focusState ->
                            if (focusState.isFocused) {
                                // This launches on every focus gain, whether or not
                                // applyBringIntoView attached the requester to the field.
                                coroutineScope.launch(
                                    block = BaseAddWithIconBringIntoView(bringIntoViewRequester)
                                )
                            }
                        }
                        ,
                    textStyle = MaterialTheme.typography.labelLarge,
                    placeholder = if (namePlaceholderResId != null) {
                        {
                            // A placeholder lambda is built only when a resource id is given;
                            // otherwise the field has none.
                            Text(
                                text = stringResource(id = namePlaceholderResId),
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    } else null,
                    keyboardOptions = KeyboardOptions(
                        capitalization = capitalization ?: KeyboardCapitalization.None,
                        imeAction = nameImeAction
                    ),
                    singleLine = true,
                    colors = appTextFieldColors(),
                )
            }

            // bottomContent receives BaseAddWithIconCloseNoOp as the function it is passed.
            bottomContent(BaseAddWithIconCloseNoOp)

            // For example, btnEnabled true, name "  " and skipNameValidation false give false.
            // Setting skipNameValidation to true gives true.
            val btnValidity = btnEnabled && (isNameValid.value || skipNameValidation)

            // The values are read when the click happens, not when this line composes, so onAdd
            // gets the latest name and icon.
            AppBlueButton({ onAdd(name.value, selectedIcon.value) }, buttonTextId, btnValidity)

        }
    }
}
