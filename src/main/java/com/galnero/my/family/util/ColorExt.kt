/*
 * Converts a Compose Color to HSV through its ARGB int, splitting red, green and blue as 0–255
 * values; alpha is dropped.
 */
package com.galnero.my.family.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import android.graphics.Color as AndroidColor

fun colorToHSV(color: Color): FloatArray =
    colorIntToRGBArray(color.toArgb()).run { rgbToHSV(get(0), get(1), get(2)) }

fun colorIntToRGBArray(color: Int): IntArray =
    intArrayOf(AndroidColor.red(color), AndroidColor.green(color), AndroidColor.blue(color))

fun rgbToHSV(red: Int, green: Int, blue: Int): FloatArray =
    floatArrayOf(0F, 0F, 0F).apply {
        // RGBToHSV fills the array in place with hue in degrees, then saturation and value from 0
        // to 1.
        AndroidColor.RGBToHSV(red, green, blue, this)
    }

/**
 * Pure red gives 0, pure blue 240.
 */
val Color.hue: Float
    get() = colorToHSV(this)[0]
