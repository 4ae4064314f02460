/*
 * Draws a clickable back-arrow image at the top-start corner of an enclosing Box and calls the
 * supplied callback when it is tapped. As a BoxScope extension, it can only be called inside a
 * Box's content.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R

/**
 * topPadding has no default, so every caller must give the vertical offset, while start padding
 * defaults to 20 dp and the square image to 44 dp.
 */
@Composable
fun BoxScope.ButtonBack(
    startPadding: Dp = 20.dp,
    topPadding: Dp ,
    imageSize: Dp = 44.dp,
    onBack: () -> Unit
) {
    // Padding comes before size and clickable, so only the imageSize square responds to taps, not
    // the padding around it; the string resource serves as the accessibility content description.
    Image(
        painterResource(R.drawable.ic_back),
        stringResource(R.string.screen_back),
        modifier = Modifier
            .padding(start = startPadding, top = topPadding)
            .size(imageSize)
            .align(Alignment.TopStart)
            .clickable(onClick = onBack),
    )
}
