package com.galnero.my.family.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Set of Material typography styles to start with
val Typography = Typography(
    displaySmall = TextStyle(

        fontWeight = FontWeight.Medium,
        fontSize = 36.sp,
        fontFamily = TextStyles.kanitFamily,
        lineHeight = 40.sp,
        ),
    headlineSmall = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 24.sp,
        lineHeight = 30.sp,
        fontFamily = TextStyles.kanitFamily,
        ),
    titleLarge = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = TextStyles.kanitFamily,
        lineHeight = 22.sp,
        ),
    titleMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = TextStyles.kanitFamily,
        letterSpacing = (-0.01).sp,
        ),
    bodyLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        fontFamily =TextStyles.kanitFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 24.sp,
        ),
    bodySmall = TextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 12.sp,
        fontFamily =TextStyles.kanitFamily,
        lineHeight = 22.sp,
    ),
    labelLarge = TextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 14.sp,
        fontFamily = TextStyles.kanitFamily,
        letterSpacing = (-0.01).sp,
        lineHeight = 20.sp,
    ),
    labelMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        fontFamily =TextStyles.kanitFamily,
        lineHeight = 20.sp,
    ),
    labelSmall = TextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 12.sp,
        fontFamily =TextStyles.kanitFamily,
        lineHeight = 16.sp,
    )
)
