/*
 * Wraps composable content in a Box that scales it up and down without end, making it pulse.
 */
package com.galnero.my.family.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

@Composable
fun Pulsating(
		pulseFraction: Float = 1.2f,
		durationMillis: Int = 600,
		content: @Composable () -> Unit
) {
		
		val transition = rememberInfiniteTransition("pulsating")
		
		// Each tween lasts durationMillis and Reverse plays it back again, so with the defaults
		// one full cycle takes 1200 ms: 1.0 up to 1.2 and back to 1.0. A pulseFraction below 1
		// shrinks the content instead.
		val scale by transition.animateFloat(
				initialValue = 1f,
				targetValue = pulseFraction,
				animationSpec = infiniteRepeatable(
						animation = tween(durationMillis), repeatMode = RepeatMode.Reverse
				),
				label = "Pulsating"
		)
		
		// The scale changes only how the Box is drawn, not its layout size, so a pulse can spill
		// over neighbouring content.
		Box(
				modifier = Modifier.scale(scale),
				contentAlignment = Alignment.TopStart,
				content = { content() },
		)
}
