/*
 * Shows the second onboarding intro page, where a mock notification card slides in from the left
 * edge while a place marker and a route line fade in above a named avatar. Taps go through
 * BaseIntroScreen's onClick. Before the slide finishes, a tap flips fastAnimation, which restarts
 * the reveal coroutine. Once the slide's finish listener has marked animationEnded, a tap calls
 * onNext. The notificationVisible and placeVisible booleans set the targets of the two animations,
 * and here they are handed only to the reveal sequence.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger


@Composable
fun BoardIntroNotificationsScreen(onNext: () -> Unit) {
    // Set only by the offset animation's finish listener; the click handler checks it to decide whether to
    // leave the screen.
    val animationEnded = remember { mutableStateOf(false) }
    // Becomes true on the first tap before the slide ends. It is a LaunchedEffect key, so that
    // change restarts the reveal sequence; later taps write the same value and restart nothing.
    val fastAnimation = remember { mutableStateOf(false) }
    // Declared outside the content lambda and false at first, so the card starts off screen.
    val notificationVisible = remember { mutableStateOf(false) }

    BaseIntroScreen(
        R.string.intro_notifications_title,
        R.string.intro_notifications_subtitle,
        screenIntroIndex = 2,
        onClick = remember(animationEnded, onNext, fastAnimation) {
            {
                // A tap during the animation never leaves the page; it only asks for the faster
                // sequence, so the user needs another tap after the slide has finished.
                if (animationEnded.value) onNext() else fastAnimation.value = true
            }
        },
    ) {
        // Controls the fade-in of the place images below the notification
        val placeVisible = remember { mutableStateOf(false) }
        // Goes from 0 to 1 over 1000 ms at constant speed once placeVisible turns true. Both place
        // images read this one value, so they fade together.
        val placeAlpha = animateFloatAsState(
            targetValue = if (placeVisible.value) 1f else 0f,
            animationSpec = tween(durationMillis = 1000, delayMillis = 0, easing = LinearEasing),
            label = "placeAlpha"
        )
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val roundedCorner10 = MaterialThemeExt.Shapes.roundedCorner10
        // Example: on a screen 360 dp wide the card starts at -360 dp, fully left of its slot, and
        // slides to 0.
        val offsetValue = if (notificationVisible.value) 0.dp else -screenWidth
        // The finished listener fires when the offset reaches its target, which is the only point
        // where animationEnded can change.
        val notificationOffset = animateDpAsState(
            targetValue = offsetValue,
            animationSpec = tween(durationMillis = 1000),
            label = "notificationOffsetAnimation",
            finishedListener = remember(animationEnded) {
                BoardIntroNotificationsMarkAnimationEnded(animationEnded)
            },
        )

        val fastAnimationEffect = remember(fastAnimation, placeVisible, notificationVisible) {
            BoardIntroNotificationsRevealSequence(fastAnimation, placeVisible, notificationVisible)
        }
        // The coroutine is keyed on fastAnimation.value, so a change cancels the running sequence
        // and launches it again with the new flag.
        LaunchedEffect(fastAnimation.value, fastAnimationEffect)

        // absoluteOffset ignores layout direction, so the card enters from the left in
        // right-to-left locales too. Because padding comes before border, the outline sits 20 dp
        // in from each side. The last padding insets the content: 80 dp minus 12 + 12 leaves 56
        // dp, which matches the avatar size.
        Box(
            modifier = Modifier
                .absoluteOffset(x = notificationOffset.value)
                .padding(horizontal = 20.dp)
                .border(
                    0.5.dp,
                    MaterialTheme.colorScheme.surfaceContainerHighest,
                    roundedCorner10
                )
                .fillMaxWidth()
                .height(80.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, roundedCorner10)
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
                .align(Alignment.TopCenter),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.intro_user_profile),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp)
                )
                // A weight with fill set to true gives the text column all the width left after
                // the 56 dp image and the 12 dp gap.
                Column(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .weight(1f, true),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.intro_notif_title),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialThemeExt.Typography.labelMediumWeightLight,
                    )
                    Text(
                        text = stringResource(R.string.intro_notif_time),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

        }

        // The remember key is the State object, not its value, so the layer block is built once
        // and not again on each frame of the fade.
        val placeLayer = remember(placeAlpha) {
            BoardIntroNotificationsPlaceAlpha(placeAlpha)
        }
        // Anchored at bottom centre, then moved 340 dp up. The line image below sits 10 dp lower
        // and 19 dp further left.
        Image(
            painter = painterResource(R.drawable.intro_place),
            contentDescription = null,
            modifier = Modifier
                .width(121.dp)
                .height(209.dp)
                .align(Alignment.BottomCenter)
                .offset(x = (-1).dp, y = -340.dp)
                .graphicsLayer(placeLayer)
        )
        val placeLineLayer = remember(placeAlpha) {
            BoardIntroNotificationsPlaceLineAlpha(placeAlpha)
        }
        Image(
            painter = painterResource(R.drawable.intro_place_line),
            contentDescription = null,
            modifier = Modifier
                .width(121.dp)
                .height(149.dp)
                .align(Alignment.BottomCenter)
                .offset(x = (-20).dp, y = -330.dp)
                .graphicsLayer(placeLineLayer)
        )
        // Not tied to placeAlpha, so the avatar and name are visible from the start. The 155 dp
        // height leaves 28 dp under the 127 dp image for the 4 dp top padding and the name.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offset(y = -210.dp)
                .width(127.dp)
                .height(155.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.intro_husband),
                contentDescription = null,
                modifier = Modifier
                    .size(127.dp)
            )
            Text(
                text = stringResource(R.string.intro_jack),
                modifier = Modifier.padding(top=4.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialThemeExt.Typography.labelLargeLineHeight,
            )
        }
    }
}
