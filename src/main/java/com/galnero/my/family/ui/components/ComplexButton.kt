/*
 * Draws a tappable card with rounded corners. Its top line holds a caller-supplied icon, a title
 * and a fixed trailing arrow icon, and an optional smaller subtitle can sit below. The whole card
 * is one click target that calls onClick. The vertical spacing changes depending on whether
 * subTitle is null.
 */
package com.galnero.my.family.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt

@Composable
fun ComplexButton(
    title: String,
    subTitle: String? = null,
    @DrawableRes leftIconId: Int,
    leftIconSize: Dp? = null,
    titleColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    paddingTop: Dp = 0.dp,
    onClick: () -> Unit,
) {
    // Background comes before clickable and padding, so the tap area and its ripple cover the full
    // rounded card, including the 16dp side insets; paddingTop adds only extra space above the
    // content.
    Row(
        Modifier
            .background(
                color = MaterialTheme.colorScheme.surfaceBright,
                shape = RoundedCornerShape(10.dp)
            )
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = paddingTop, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Top padding is always 20dp, while bottom padding is 24dp with a subtitle and 20dp
        // without, so the card grows by 4dp plus the subtitle height when one is given.
        Column(
            Modifier
                .weight(1f)
                .padding(top = 20.dp, bottom = if (subTitle != null) 24.dp else 20.dp)
        ) {
            Row(
                Modifier.padding(bottom = if (subTitle != null) 4.dp else 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The icon is decorative, with no content description, and takes the drawable's
                // own size unless leftIconSize is set.
                Image(
                    painter = painterResource(id = leftIconId),
                    contentDescription = null,
                    modifier = leftIconSize?.let { Modifier.size(it)} ?: Modifier
                )
                // The weight makes the title fill the free width, which pushes the arrow to the
                // right edge.
                Text(
                    text = title,
                    color = titleColor, // Use the parameterized color
                    style = MaterialThemeExt.Typography.labelMediumGreen,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f)
                )
                Image(painterResource(R.drawable.ic_button_go), null)
            }
            if (subTitle != null) {
                // The 28dp end inset stops the subtitle short of the right side, where the arrow
                // sits above.
                Text(
                    text = subTitle,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialThemeExt.Typography.labelMediumGreyLight,
                    modifier = Modifier.padding(end = 28.dp)
                )
            }
        }

    }
}
