/*
 * Lays out caller-supplied composable content inside a single Box that carries the given modifier
 * and pins its children to the top-start corner.
 */
package com.galnero.my.family.ui.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// expandedType and expandedTypeEnabled are accepted but not used here
@SuppressLint("ModifierParameter")
@Composable
fun BottomSheetGestureWrapper(
    modifier: Modifier = Modifier,
    expandedType: MutableState<HalfSheetExpandedType>,
    expandedTypeEnabled: Boolean,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The content lambda runs in the Box scope, so several children overlap at the top-start
        // corner rather than forming a row or column.
        content()
    }
}
