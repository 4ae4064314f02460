package com.galnero.my.family.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.domain.model.KidBlockInfo
import com.galnero.my.family.ui.theme.MaterialThemeExt

// Status card for a kid: sound status, battery, history link and an optional info message.
@Composable
fun KidsBlock(
    info: KidBlockInfo,
    toRoutesHistory: () -> Unit
) {
    // Modifier order matters here: the outer padding stays outside the background as a margin, and
    // the inner horizontal padding is inside the rounded card. The fixed 78dp height is what the
    // two weighted rows split.
    Column(
        Modifier
            .padding(start = 20.dp, end = 20.dp, top = 12.dp)
            .height(78.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp)
    ) {
        val iconModifier = Modifier.padding(end = 4.dp).size(16.dp)
        val textStyle = MaterialThemeExt.Typography.labelSmallWhiteNormal

        // The weight takes half of the column's fixed height, minus the divider.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Image(
                modifier = iconModifier,
                painter = painterResource(id = info.soundStatus.iconId),
                contentDescription = null
            )
            Text(
                text = stringResource(id = info.soundStatus.textId),
                style = textStyle,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )


            // The extra 16dp start padding separates the battery group from the sound status text.
            Image(
                modifier = Modifier.padding(start = 16.dp, end = 4.dp).size(16.dp),
                painter = painterResource(id = R.drawable.ic_battery),
                contentDescription = null
            )
            Text(
                text = stringResource(
                    id = R.string.percent_value,
                    info.batteryPercent
                ),
                style = textStyle,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )

            // This spacer pushes the history icon and link to the end of the row.
            Spacer(Modifier.weight(1f))

            Image(
                modifier = iconModifier,
                painter = painterResource(id = R.drawable.ic_time),
                contentDescription = null
            )
            // Only the text responds to taps; the clock icon beside it does not.
            Text(
                modifier = Modifier.clickable {
                    toRoutesHistory()
                },
                text = stringResource(id = R.string.see_location_history),
                style = textStyle,
                color = MaterialTheme.colorScheme.primary
            )
        }

        HorizontalDivider(
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.secondaryContainer
        )

        // This row is kept even when infoMsg is null, so the first row still gets only half the
        // height and the card never changes size.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            info.infoMsg?.let {
                // The spread passes params as format arguments for msgId.
                Text(
                    text = stringResource(id = it.msgId, *it.params),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
