/*
 * Renders the onboarding page that passes index 3 to BaseIntroScreen, where a picture with a
 * caption card and then a row of three profile statistic cards slide in from the left edge. Three
 * remembered flags link the parts. The reveal sequence, keyed on fastAnimation, is the only code
 * here given the two visibility flags, and each offset animates toward zero when its flag turns
 * true. The cards' finish listener is built from animationEnded, and the click handler reads that
 * flag to choose between calling onNext and setting fastAnimation.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger

import kotlinx.coroutines.delay


@Composable
fun BoardIntroStatisticsScreen(onNext: () -> Unit) {
    // Each flag is remembered so it survives recomposition: animationEnded gates the click,
    // fastAnimation keys the reveal effect, and cardsVisible drives the cards offset.
    val animationEnded = remember { mutableStateOf(false) }
    val fastAnimation = remember { mutableStateOf(false) }
    val cardsVisible = remember { mutableStateOf(false) }

    BaseIntroScreen(
        titleResId = R.string.intro_stat_title,
        subtitleResId = R.string.intro_stat_subtitle,
        screenIntroIndex = 3,
        onClick = {
            if (animationEnded.value) {
                // A click moves on only when animationEnded is already true, so taps during the
                // reveal never call onNext.
                onNext()
            } else {
                // An early click flips fastAnimation, which is a key of the LaunchedEffect below,
                // so Compose cancels the running sequence and starts it again with the new value.
                // Later early clicks set the same value, leave the key unchanged and restart
                // nothing.
                fastAnimation.value = true
            }
        },
    ) {
        // The hidden position is one full screen width to the left, so content starts just past
        // the left edge; on a 360dp-wide screen it begins at -360dp.
        val screenWidthDp = with(LocalConfiguration.current) {
            screenWidthDp.dp
        }
        // Animate offset for top image from left to right
        val topOffsetVisible = remember { mutableStateOf(false) }
        // Both offsets glide from -screenWidthDp to 0dp over 1000ms once their flag becomes true,
        // and they would slide back out over the same time if a flag returned to false.
        val topOffsetAnim by animateDpAsState(
            targetValue = if (topOffsetVisible.value) 0.dp else -screenWidthDp,
            animationSpec = tween(durationMillis = 1_000),
            label = "topOffsetAnimation",
        )
        // Animate offset for cards from left to right
        val cardsOffsetAnim by animateDpAsState(
            targetValue = if (cardsVisible.value) 0.dp else -screenWidthDp,
            animationSpec = tween(durationMillis = 1_000),
            label = "cardsOffsetAnimation",
            finishedListener = BoardIntroStatisticsMarkAnimationEnded(animationEnded)
        )
        // write sequence of animation
        LaunchedEffect(
            fastAnimation.value,
            block = BoardIntroStatisticsRevealSequence(fastAnimation, topOffsetVisible, cardsVisible)
        )

        // Anchored to the bottom centre and lifted 427dp, this group sits above the cards row,
        // which is lifted 227dp. absoluteOffset keeps the slide moving left to right even in
        // right-to-left layouts, where a plain x offset would be mirrored.
        Box(
            modifier = Modifier
                .padding(horizontal = 45.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .offset(y = (-427).dp)
                .absoluteOffset(x = topOffsetAnim)
        ) {
            // The picture holds the top-left corner and, with its padding, makes the box 176dp
            // tall (167 + 4 + 5), since the box takes the height of its tallest child.
            Image(
                painter = painterResource(R.drawable.intro_stat_top),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 5.dp)
                    .size(200.dp, 167.dp)
                    .align(Alignment.TopStart),
            )
            // The 169x72dp caption card sits at the bottom-right corner with its two lines centred
            // and no gap between them. On a 360dp screen the box is 270dp wide, so the card spans
            // x = 101 to 270 and covers the picture's right part.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .width(169.dp)
                    .height(72.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primary,
                        shape = MaterialThemeExt.Shapes.roundedCorner10,
                    ),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.stat_spend_yourself),
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialThemeExt.Typography.labelSmallWhite,
                )
                Text(
                    text = stringResource(R.string.yourself_time),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialThemeExt.Typography.headlineSmallNormal,
                )
            }
        }

        // Three 97dp cards with two 10dp gaps need 311dp, and the row centres them. Its x offset
        // comes from the cards animation, whose end fires the finish listener.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .offset(y = (-227).dp)
                .absoluteOffset(x = cardsOffsetAnim),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            StatCard(
                imageResId = R.drawable.girl1_whole,
                nameResId = R.string.intro_lili,
                timeResId = R.string.intro_lili_time,
            )
            StatCard(
                imageResId = R.drawable.intro_user_profile,
                nameResId = R.string.intro_jack,
                timeResId = R.string.intro_jack_time,
            )
            StatCard(
                imageResId = R.drawable.intro_user_profile2,
                nameResId = R.string.intro_sam,
                timeResId = R.string.intro_sam_time,
            )
        }
    }
}

/**
 * Draws one fixed-width profile card from resource ids, stacking the avatar, the name, a shared
 * "time together" label and that person's time. The card's height comes only from its content.
 */
@Composable
private fun StatCard(
    imageResId: Int,
    nameResId: Int,
    timeResId: Int,
) {
    // One shape value is shared so the border and the background fill follow the same 8dp corners.
    val shape = RoundedCornerShape(8.dp)
    Column(
        modifier = Modifier
            .width(97.dp)
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.secondaryContainer,
                shape = shape,
            )
            .background(
                color = MaterialTheme.colorScheme.surfaceBright,
                shape = shape,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(imageResId),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 16.dp, bottom = 4.dp)
                .size(46.dp),
        )
        Text(
            text = stringResource(nameResId),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialThemeExt.Typography.labelSmallWhiteNormal,
        )
        Text(
            text = stringResource(R.string.stat_time_together_colon),
            modifier = Modifier
                .padding(top = 2.dp),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
        // The larger top and bottom padding sets the time value apart from the label above it and
        // forms the card's bottom edge.
        Text(
            text = stringResource(timeResId),
            modifier = Modifier
                .padding(top = 10.dp, bottom = 12.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
