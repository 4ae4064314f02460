/*
 * Renders an onboarding step that lists four feature rows inside BaseBoardScreen, with one
 * callback to advance and one for back navigation. Each row keeps its own checkbox state locally,
 * and the checked values are not passed out of the row, so they only change what is shown. That
 * state is lost whenever a row leaves composition.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.ui.components.RoundedCheckBox
import com.galnero.my.family.ui.theme.MaterialThemeExt

@Composable
fun BoardFeaturesScreen(
    goNext : () -> Unit,
    onBack : () -> Unit
) {
    // Intercepts the system back gesture while this screen is composed and routes it to onBack
    // instead of the default back behaviour.
    BackHandler(onBack = onBack)
    // The title and subtitle are passed as string resource ids, and the trailing lambda supplies
    // the rows shown as the content.
    BaseBoardScreen(
        titleResId = R.string.ob_features_title,
        subtitleResId = R.string.ob_features_subtitle,
        onClick = {goNext()}
    ) {
        // Rows appear in call order, and each call creates an independent row with its own
        // remembered checkbox state.
        FeatureRow( R.string.ob_features_instant_safety_assist)
        FeatureRow( R.string.ob_feature_location)
        FeatureRow( R.string.ob_features_chat_and_updates)
        FeatureRow( R.string.ob_features_share_live_location)
    }
}

@Composable
private fun FeatureRow(
    textResId: Int,
) {
    // remember keeps the checked flag across recompositions of this row; it starts unchecked each
    // time the row enters composition.
    var isChecked by remember { mutableStateOf(false) }
    val strokeColor = MaterialTheme.colorScheme.surfaceBright
    // Padding comes last in the chain, so it insets the text and checkbox inside the bordered,
    // filled area.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = strokeColor,
                shape = MaterialThemeExt.Shapes.roundedCorner10
            )
            .background(
                shape = MaterialThemeExt.Shapes.roundedCorner10,
                color = MaterialTheme.colorScheme.surfaceContainerLowest
            )
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text (
            text = stringResource(textResId),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialThemeExt.Typography.labelMediumWeightLight
        )
        // Toggling writes the new value back into isChecked, which recomposes this row with the
        // updated check.
        RoundedCheckBox(
            checked = isChecked,
            onCheckedChange = { isChecked = it },
            checkedColor = MaterialTheme.colorScheme.primary,
            checkmarkColor = MaterialTheme.colorScheme.onPrimary,
            uncheckedColor = MaterialTheme.colorScheme.secondaryContainer
        )
    }
}
