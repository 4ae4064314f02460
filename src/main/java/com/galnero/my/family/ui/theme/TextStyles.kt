/*
 * Builds two font families from bundled font resources, each mapping one weight to one file; a
 * requested weight that is not listed resolves to the nearest registered one. MaterialThemeExt's
 * styles all use kanitFamily.
 */
package com.galnero.my.family.ui.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.galnero.my.family.R

object TextStyles {
    @Stable
    val kanitFamily =
        FontFamily(
            Font(R.font.kanit_regular_400, FontWeight.Normal),
            Font(R.font.kanit_500, FontWeight.Medium),
            Font(R.font.kanit_600, FontWeight.SemiBold),
        )
    @Stable
    val rubikFamily =
        FontFamily(
            Font(R.font.rubik_400, FontWeight.Normal),
            Font(R.font.rubik_500, FontWeight.Medium),
            Font(R.font.rubik_700, FontWeight.Bold),
        )
}
