/*
 * Draws a tappable, rounded, bordered invite row that fires onClick when pressed. Inside it, a
 * column takes the free width and holds an icon-and-title line plus an optional subtitle, and a
 * fixed arrow image sits at the end. Whether subTitleId is null switches several paddings between
 * a one-line and a two-line layout. The two previews show each variant.
 */
package com.galnero.my.family.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt

/**
 * The title and icon share titleColor. A null leftIconSize keeps the icon's own painter size, and
 * paddingTop adds space inside the border above the content.
 */
@Composable
fun InviteButton(
    @StringRes titleId: Int,
    @StringRes subTitleId: Int? = null,
    @DrawableRes leftIconId: Int,
    leftIconSize: Dp? = null,
    titleColor: Color,
    paddingTop: Dp = 0.dp,
    onClick: ()-> Unit,
) {
    // The border and the background use the same shape, so both follow the same 10dp corners.
    val shape = RoundedCornerShape(10.dp)
    // clickable comes before padding, so the touch area covers the padded space as well as the
    // content.
    Row(
        modifier = Modifier
            .border(1.dp, MaterialTheme.colorScheme.scrim, shape)
            .background(MaterialTheme.colorScheme.surfaceContainerLowest, shape)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, end = 16.dp, top = paddingTop),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes all width left over after the arrow, which pins the arrow to the end.
        // With a subtitle, the bottom padding grows from 20dp to 24dp.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    top = 20.dp,
                    bottom = if (subTitleId != null) 24.dp else 20.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 4dp gap under the title line appears only when a subtitle follows.
            Row(
                modifier = Modifier
                    .padding(
                        bottom = if (subTitleId != null) 4.dp else 0.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription makes the icon decorative, and tint recolours it with
                // titleColor.
                Icon(
                    painter = painterResource(leftIconId),
                    contentDescription = null,
                    modifier = leftIconSize?.let {
                        // A null size falls back to an empty Modifier.
                        Modifier.size(it)
                    } ?: Modifier,
                    tint = titleColor
                )
                Text(
                    text = stringResource(
                        id = titleId
                    ),
                    modifier = Modifier.padding(start = 8.dp),
                    color = titleColor,
                    style = MaterialThemeExt.Typography.labelMediumGreen
                )
            }
            if (subTitleId != null)
                // The subtitle ignores titleColor and always uses onSurface.
                Text(
                    text = stringResource(subTitleId),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialThemeExt.Typography.labelMediumGreyLight,
                )
        }

        // The arrow drawable is not tinted and has no description.
        Image(painter = painterResource(R.drawable.ic_button_go), contentDescription = null)
    }
}

@Composable
@Preview
fun InviteButtonPreview() {
    // This preview shows the two-line layout with a no-op click.
    InviteButton(
        titleId = R.string.invite_by_code,
        subTitleId = R.string.send_code,
        leftIconId = R.drawable.ic_vector,
        titleColor = MaterialTheme.colorScheme.inverseOnSurface
    ) {

    }
}

@Composable
@Preview
fun InviteButtonOneLinePreview() {
    // This preview omits subTitleId, so it shows the one-line paddings.
    InviteButton(
        titleId = R.string.invite_by_code,
        leftIconId = R.drawable.ic_vector,
        titleColor = MaterialTheme.colorScheme.inverseOnSurface
    ) {

    }
}
