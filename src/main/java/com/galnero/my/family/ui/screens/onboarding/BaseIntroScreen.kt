/*
 * Builds the shared layout for an onboarding step. A cropped map image fills the screen, and the
 * caller's content is drawn inside an inset box. A column anchored to the bottom holds a title, a
 * subtitle and a continue button. screenAlpha fades the background and that bottom column, but not
 * the caller's content. screenIntroIndex is used only to build the log tag sent when the screen is
 * disposed.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.theme.MaterialThemeExt

/**
 * titleResId and subtitleResId must name string resources, since both are passed to
 * stringResource.
 */
@Composable
fun BaseIntroScreen(
    titleResId: Int,
    subtitleResId: Int,
    buttonEnabled: Boolean = true,
    screenAlpha: Float = 1.0f,
    screenIntroIndex: Int,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Logs the onboarding step once this screen leaves the composition.
    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so it runs once per entry into the composition. Its lambda
        // keeps the screenIntroIndex from that first composition; with index 2 the tag is
        // "Onboarding_2", even if the argument changes later.
        onDispose {
            FmlyApp.sendLog("Onboarding_$screenIntroIndex")
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(R.drawable.map_bg),
                contentScale = ContentScale.Crop,
                alpha = screenAlpha
            )
    ) {
        // Padding comes before systemBarsPadding, so the two add up: the top inset is 12dp plus
        // the status bar height.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 12.dp, bottom = 24.dp)
                .systemBarsPadding()
        ) {
            // The content is drawn before the column, so the column paints over it wherever they
            // overlap. As a BoxScope lambda, the content can place itself with align.
            content()
            // graphicsLayer fades the title, subtitle and button as one layer. For example, a
            // screenAlpha of 0.5 draws them at half opacity, matching the background paint alpha.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .graphicsLayer { alpha = screenAlpha },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The column's alignment is Start, so each Text centres itself with its own align.
                // The button keeps the Start alignment.
                Text(
                    text = stringResource(titleResId),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )

                Text(
                    text = stringResource(subtitleResId),
                    modifier = Modifier
                        .padding(top = 8.dp, bottom = 10.dp)
                        .align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.onSurface,
                    letterSpacing = (-0.02).sp,
                    textAlign = TextAlign.Center,
                    style = MaterialThemeExt.Typography.labelMediumGreyLight
                )

                AppBlueButton(
                    onClick = onClick,
                    textResId = R.string.btn_continue,
                    enabled = buttonEnabled
                )
            }
        }
    }
}
