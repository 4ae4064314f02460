/*
 * Maps three overridable theme colours (container, content and accent) onto
 * TextFieldDefaults.colors, so callers can restyle text fields by passing only those.
 */
package com.galnero.my.family.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Both indicator colours are transparent, so no underline shows. The leading icon uses the content
 * colour when focused and the accent colour otherwise. Disabled labels match the container, so
 * they blend into it.
 */
@Composable
fun appTextFieldColors(
    containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    accentColor: Color = MaterialTheme.colorScheme.onTertiaryContainer,
): TextFieldColors = TextFieldDefaults.colors(
    focusedTextColor = contentColor,
    unfocusedTextColor = contentColor,
    focusedContainerColor = containerColor,
    unfocusedContainerColor = containerColor,
    cursorColor = contentColor,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
    focusedLeadingIconColor = contentColor,
    unfocusedLeadingIconColor = accentColor,
    disabledLabelColor = containerColor,

    focusedPlaceholderColor = accentColor,
    unfocusedPlaceholderColor = accentColor
)
