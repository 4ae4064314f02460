/*
 * Holds the app's palette as top-level Compose Color constants written as 0xAARRGGBB hex, then
 * re-exposes four of them under lowercase names for avatar and place icons.
 */
package com.galnero.my.family.ui.theme

import androidx.compose.ui.graphics.Color

val White = Color(0xFFFFFFFF)
val GreyMedium = Color(0xFF828282)
val GreyDark = Color(0xFF464646)
val BlackDark = Color(0xFF2B2B2B)
/**
 * The leading byte is alpha: 0x80 is 128 of 255, about half opacity, while entries starting 0xFF
 * are fully opaque.
 */
val BlackOpacity50 = Color(0x80000000)
val Blue = Color(0xFF3F75FF)
val BlueDark = Color(0xFF0A84FF)
val BlackStandard = Color(0xFF141414)
val Green =Color(0xFF59BF66)
val GreyLight  = Color(0xFFD9D9D9)
val Yellow = Color(0xFFFFD439)
val SeparatorDark = Color(0xA6545458)
val AlertBgColor = Color(0xBF1E1E1E)
val Purple = Color(0xFF594AFF)
val ErrorColor = Color(0xffff5151)
val BorderOpacity60 = Color(0x99484848)
val White50 = Color(0x80ffffff)
val UltraLight = Color(0xFFEAEAEA)
val SystemBlack = Color(0xFF000000)
val SystemBlueLight = Color(0xFF007AFF)
val BlueLight = Color(0xFFEDF2FF)
val SeparatorLight = Color(0x5C3C3C43)
val FillsDarkSecondary =  Color(0x2E747480)
val Black20Separator =  Color(0x33000000)
val GreenLight = Color(0xFFF1FFF2)

// The avatar and place icon colours.
@get:JvmName("getAvatarYellow")
val yellow = Yellow
@get:JvmName("getAvatarBlue")
val blue = Blue
@get:JvmName("getAvatarGreen")
val green = Green
@get:JvmName("getAvatarPurple")
val purple = Purple
