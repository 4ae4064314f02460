/*
 * A Compose row for entering a phone number. It shows flag text, a dial code, a dropdown arrow
 * that reports clicks, a phone-keyboard text field and a contacts image. The caller owns all
 * state: the field displays only the phoneNumber it is given and passes each edit back through
 * onNumberChanged. The BringIntoViewRequester sits in a MutableState, and its current value is
 * attached to the field on each recomposition so the caller can scroll the field into view. A
 * preview drives the row with locally remembered state.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R

/**
 * When phonePlaceholderResId is null, no placeholder is shown. The field never updates its own
 * text, so the caller must write the value from onNumberChanged back into phoneNumber or typing
 * appears to do nothing.
 */
@Composable
fun EnterPhoneNumber(
    flag: String,
    countryCode: String,
    onCountryCodeClick: () -> Unit,
    phoneNumber: String,
    onNumberChanged: (String) -> Unit,
    onContactsClick: () -> Unit,
    colors: TextFieldColors,
    phonePlaceholderResId: Int? = null,
    bringIntoViewRequester: MutableState<BringIntoViewRequester>
) {

    // Background comes before padding, so the rounded tint covers the 16dp inset too. The text
    // field's weight(1f) lets it take whatever width the fixed items leave, which keeps the
    // contacts image at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.tertiary,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Country Flag and Code
        Text(text = flag)


        // Only the code text gets horizontal padding; the flag sits directly against the row's
        // start inset.
        Text(
            modifier = Modifier.padding(horizontal = 4.dp),
            text = countryCode,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurface
        )

        // Only this arrow is clickable for choosing a code; tapping the flag or code text does
        // nothing.
        Icon(
            painter = painterResource(R.drawable.polygon_down),
            contentDescription = stringResource(R.string.select_code),
            modifier = Modifier
                .clickable { onCountryCodeClick() },
            tint = MaterialTheme.colorScheme.onSurface
        )

        // Text Input
        TextField(
            value = phoneNumber,
            onValueChange = { onNumberChanged(it) },
            modifier = Modifier.weight(1f).bringIntoViewRequester(bringIntoViewRequester.value),
            placeholder = phonePlaceholderResId?.let {
                {
                    // This lambda is built only for a non-null id, so TextField receives a null
                    // placeholder slot otherwise.
                    Text(
                        stringResource(phonePlaceholderResId),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            },
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone),
            singleLine = true,
            colors = colors
        )


        // Contacts Icon
        Image(
            painter = painterResource(R.drawable.ic_contacts),
            contentDescription = stringResource(R.string.contacts),
            modifier = Modifier
                .size(12.dp)
                .clickable { onContactsClick() }
        )


    }
}

@Composable
@Preview
fun EnterPhoneNumberPreview() {
    // Remembered so edits made in an interactive preview persist across recompositions.
    var phoneNumber by remember { mutableStateOf("123-456-7890") }
    val colors = appTextFieldColors()
    // Remembering keeps one requester instance rather than creating a new one on every
    // recomposition.
    val bringIntoViewRequester = remember { mutableStateOf(BringIntoViewRequester()) }
    Box {
        // No placeholder id is passed, so the preview shows the field without placeholder text.
        EnterPhoneNumber(
            flag = "🇬🇧",
            countryCode = "+1",
            onCountryCodeClick = EnterPhoneNumberPreviewCountryCodeClick,
            phoneNumber = phoneNumber,
            onNumberChanged = { phoneNumber = it },
            onContactsClick = EnterPhoneNumberPreviewContactsClick,
            colors = colors,
            bringIntoViewRequester = bringIntoViewRequester
        )
    }
}
