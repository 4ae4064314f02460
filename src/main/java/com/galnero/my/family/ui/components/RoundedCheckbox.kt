/*
 * Draws a rounded checkbox that stores no state of its own: the caller passes checked and gets the
 * requested new value through onCheckedChange. Each recomposition derives the border, fill and
 * checkmark from checked. When checked, the box is filled and outlined in checkedColor and shows a
 * check icon tinted with checkmarkColor. When unchecked, the fill is transparent and only an
 * uncheckedColor border marks the box.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Custom RoundedCheckbox Composable
 */
@Composable
fun RoundedCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    shape: Shape = RoundedCornerShape(8.dp),
    size: Dp = 24.dp,
    borderWidth: Dp = 1.dp,
    checkedColor: Color = MaterialTheme.colorScheme.primary,
    checkmarkColor: Color = MaterialTheme.colorScheme.onPrimary,
    uncheckedColor: Color = MaterialTheme.colorScheme.secondaryContainer
) {

    // When unchecked, the border is the only visible outline, because the fill below is
    // transparent.
    val borderColor = if (checked) checkedColor else uncheckedColor
    val backgroundColor = if (checked) checkedColor else Color.Transparent

    // toggleable makes the whole Row the tap target with checkbox semantics and calls
    // onValueChange with the negated value, so a tap while checked passes false.
    Row(
        modifier = Modifier
            .toggleable(
                value = checked,
                role = Role.Checkbox,
                onValueChange = onCheckedChange
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clip is applied both before and after border and background, so the content stays
        // within the rounded shape; the defaults give a 24dp box with 8dp corners.
        Box(
            modifier = Modifier
                .clip(shape)
                .size(size)
                .border(width = borderWidth, color = borderColor, shape = shape)
                .background(color = backgroundColor, shape = shape)
                .clip(shape),
            contentAlignment = Alignment.Center
        ) {
            // The icon has no content description; the checked state is exposed through the
            // toggleable semantics on the Row.
            if(checked) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    tint = checkmarkColor
                )
            }
        }
    }
}
