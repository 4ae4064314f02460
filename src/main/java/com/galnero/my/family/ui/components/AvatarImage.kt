/*
 * Draws a rounded-square avatar: a box of `size` filled with a background colour, holding an icon
 * of `iconSize` at its centre, with an outline border when selected and an optional waiting badge
 * at the bottom-end corner. The two shorter overloads forward to the full one, so all drawing
 * happens there. The corner radius grows in proportion to `size`, so every size keeps the same
 * shape.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.color
import com.galnero.my.family.util.conditional
import com.galnero.my.family.util.resId


@Composable
fun AvatarImage(
    avatarIcon: AvatarIcon,
    size: Dp = 56.dp,
    iconSize: Dp = 23.dp,
) {
    // Takes both the drawable and the background colour from the icon, so an `AvatarIcon` always
    // shows with its own colour rather than the theme tertiary.
    AvatarImage(avatarIcon.resId, size, iconSize, avatarIcon.color)
}

@Composable
fun AvatarImage(
    resId: Int,
    size: Dp,
    iconSize: Dp,
    bgColor: Color = MaterialTheme.colorScheme.tertiary,
    contentDescription: String? = null,
    showWaiting: Boolean = false,
    modifier: Modifier,
) {
    // Named arguments are needed here because the full overload puts `showWaiting` before
    // `contentDescription`; `selected` stays false, so this path never draws a border.
    AvatarImage(resId, size, iconSize, bgColor, showWaiting, contentDescription = contentDescription, modifier = modifier)
}

@Composable
fun AvatarImage(
    resId: Int,
    size: Dp,
    iconSize: Dp,
    bgColor: Color,
    showWaiting: Boolean = false,
    selected: Boolean = false,
    contentDescription: String? = null,
    imageHorizontalPadding: Dp = Dp.Hairline,
    modifier: Modifier = Modifier,
) {
    // The default is `Dp.Hairline`, which is zero, so the outer padding is only added when a
    // positive value is passed.
    val isHorizontalPadding = imageHorizontalPadding > 0.dp

    val corner = calcCornerRadius(size)
    val roundedCornerShape = RoundedCornerShape(corner)
    log.d("size = ${size.value}, sizeDp = $size, corner = $corner")

    Box(
        modifier = modifier
            .conditional(isHorizontalPadding) {
                padding(horizontal = imageHorizontalPadding)
            },
        contentAlignment = Alignment.Center
    ) {
        val borderColor = MaterialTheme.colorScheme.outline
        Box(
            modifier = Modifier
                .size(size)
                .conditional(selected) {
                    // The border uses the same shape as the background, so its outline follows the
                    // rounded corners.
                    border(2.dp, borderColor, roundedCornerShape)
                }
                .background(bgColor, roundedCornerShape),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(resId),
                contentDescription = contentDescription,
                modifier = Modifier.size(iconSize)
            )
        }
        // The 24.dp badge is aligned to the outer box's bottom-end corner, then shifted right by
        // `imageHorizontalPadding` so it sits over the padding area.
        if (showWaiting) {
            val innerSize = 16.dp
            val backgroundSize = 24.dp
            val backgroundColor = MaterialTheme.colorScheme.surfaceTint
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(backgroundSize)
                    .offset(x = imageHorizontalPadding)
                    .background(backgroundColor, shape = RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_waiting),
                    contentDescription = null,
                    modifier = Modifier.size(innerSize),
                )
            }
        }
    }
}

/** 크기에 비례하여 거의 동그란 정도의 원형 */
private fun calcCornerRadius(size: Dp): Dp {
    // Worked examples: size 56 gives 22*56/56 = 22.dp, size 40 gives about 15.7.dp, and size 112
    // gives 44.dp.
    val maxCorner = 22                          // 56.dp 기준의 반지름
    return (maxCorner * size.value / 56).dp       // 크기에 따른 모양 조정
}
