/*
 * Collects shared shapes and text styles in two nested singleton objects, so every composable that
 * references one gets the same instance instead of building a new one on each recomposition. All
 * text styles use TextStyles.kanitFamily and vary only weight, size, line height, letter spacing
 * and, for quote, italic. @Stable marks these values to the Compose compiler as unchanging,
 * letting it skip recomposition of callers that receive them.
 */
package com.galnero.my.family.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Stable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object MaterialThemeExt {
    /**
     * Corner radii are in dp, so the curve keeps the same physical size across screen densities.
     */
    @Stable
    object Shapes {
        @Stable
        val roundedCorner10 = RoundedCornerShape(10.dp)

        @Stable
        val roundedCorner8 = RoundedCornerShape(8.dp)

        @Stable
        val roundedCorner7 = RoundedCornerShape(7.dp)
    }

    /**
     * No style here sets a color, so names such as GreyLight, White or Green do not tint text; the
     * colour comes from the caller or the surrounding defaults.
     */
    @Stable
    object Typography {
        @Stable
        val headlineSmallNormal =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 24.sp,
                lineHeight = 20.sp,
            )

        /**
         * alertButton below holds identical values; keeping separate objects lets one change
         * without touching the other.
         */
        @Stable
        val alertTitle =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
                lineHeight = 22.sp,
            )
        @Stable
        val alertText =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 13.sp,
                lineHeight = 16.sp,
            )
        @Stable
        val alertButton =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
                lineHeight = 22.sp,
            )

        /**
         * kanitFamily registers only weights 400, 500 and 600, so Light (300) has no file of its
         * own and Compose's font matching falls back to the nearest registered weight.
         */
        @Stable
        val titleMediumLight =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                letterSpacing = (-0.01).sp,
            )

        /**
         * Same values as titleMediumLight; only the name differs.
         */
        @Stable
        val titleMediumGreyLight =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                letterSpacing = (-0.01).sp,
            )
        /**
         * Negative letter spacing of 0.01sp draws glyphs slightly closer than the font's default
         * advance.
         */
        @Stable
        val titleMediumNormal =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                letterSpacing = (-0.01).sp,
            )

        /**
         * Without a lineHeight, line spacing falls back to the font's own metrics;
         * labelLargeLineHeight below pins it to 24sp.
         */
        @Stable
        val labelLargeWeightNormal =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
            )

        @Stable
        val labelLargeLineHeight =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                lineHeight = 24.sp,
            )

        @Stable
        val labelMediumWeightLight =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                letterSpacing = (-0.01).sp,
            )

        val labelMediumGreen =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                letterSpacing = (-0.01).sp,
            )
        @Stable
        val labelMediumGreyLight =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                letterSpacing = (-0.01).sp,
            )
        @Stable
        val labelMediumButton =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )

        /**
         * The three labelSmall styles share the 12sp size and differ in line height (14, 16 and
         * 20sp) and, for the last, weight.
         */
        @Stable
        val labelSmallLineHeight =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 12.sp,
                lineHeight = 14.sp,
            )
        @Stable
        val labelSmallWhite =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        @Stable
        val labelSmallWhiteNormal =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            )

        /**
         * bodySmallWhite below has the same values; the 22sp line height spaces 12sp text widely.
         */
        @Stable
        val bodySmallGreyMedium =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 12.sp,
                lineHeight = 22.sp,
            )

        @Stable
        val bodySmallWhite =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight.Light,
                fontSize = 12.sp,
                lineHeight = 22.sp,
            )
        /**
         * FontWeight takes 1 to 1000; 275 lies between ExtraLight (200) and Light (300).
         * kanitFamily has no italic file, so the slant relies on Compose's font synthesis.
         */
        val quote =
            TextStyle(
                fontFamily = TextStyles.kanitFamily,
                fontWeight = FontWeight(275),
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic,
                lineHeight = 16.sp,
            )
    }
}
