/*
 * Composable content for a member button. It puts buttonText in a single Text styled with
 * MaterialThemeExt.Typography.bodySmallWhite, inside the RowScope that the button supplies.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galnero.my.family.ui.theme.MaterialThemeExt

internal class StatisticsMemberButtonContent(
    private val buttonText: String,
    private val dirty: Int
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            buttonText,
            style = MaterialThemeExt.Typography.bodySmallWhite
        )
    }
}
