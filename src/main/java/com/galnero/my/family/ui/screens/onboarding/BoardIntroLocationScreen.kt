/*
 * Runs the location step of the onboarding intro. A map opens on the detected country. Once the
 * map reports loaded, or a 20-second fallback timer fires, the camera zooms toward the country,
 * and four figure images and the intro screen fade in one after another. A nullable fastAnimation
 * flag drives it all: null means not started, false runs the camera moves and the staggered
 * reveal, and true skips the camera and reveals everything at once. The map load callback, the
 * timer and a tap each write that flag, and a keyed effect reacts to each change.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galnero.my.family.R
import com.galnero.my.family.data.local.country.Country
import com.galnero.my.family.ui.components.AppGoogleMap
import com.galnero.my.family.ui.components.util.dpToPx
import com.galnero.my.family.util.AppLogger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.delay


@Composable
fun BoardIntroLocationScreen(
    detectedCountry: Country,
    closeSplashScreen: () -> Unit,
    onNext: () -> Unit
) {
    // Shared by every fade here, so each layer takes one second to go from 0 to 1 or back.
    val animationSpec = tween<Float>(1000, easing = LinearEasing)
    // Set only by the daughter fade's finish listener; until then a tap speeds the intro up
    // instead of leaving it.
    var animationEnded by remember { mutableStateOf(false) }

    // Tri-state start flag: it stays null until the map loads, the timer fires or the user taps.
    var fastAnimation by remember { mutableStateOf<Boolean?>(null) }
    // Turned false only by the fallback timer, which makes the intro skip the camera moves on a
    // map that never reported loaded.
    var mapLoadSuccess by remember { mutableStateOf(true) }

    var screenVisible by remember { mutableStateOf(false) }
    val screenAlpha by animateFloatAsState(
        targetValue = if (screenVisible) 1f else 0f,
        animationSpec = animationSpec,
        label = "screenAlpha"
    )

    var husbandVisible by remember { mutableStateOf(false) }
    val husbandAlpha = animateFloatAsState(
        targetValue = if (husbandVisible) 1f else 0f,
        animationSpec = animationSpec,
        label = "husbandAlpha"
    )

    var sonVisible by remember { mutableStateOf(false) }
    val sonAlpha = animateFloatAsState(
        targetValue = if (sonVisible) 1f else 0f,
        animationSpec = animationSpec,
        label = "sonAlpha"
    )

    var daughterVisible by remember { mutableStateOf(false) }
    // The daughter layer is revealed last, so its finish marks the end of the intro. On the full
    // run that is about 13 s after start: 4 s of camera moves, four 2 s steps, then a 1 s fade.
    val daughterAlpha = animateFloatAsState(
        targetValue = if (daughterVisible) 1f else 0f,
        animationSpec = animationSpec,
        label = "daughterAlpha",
        finishedListener = { animationEnded = true }
    )

    var mainUserVisible by remember { mutableStateOf(false) }
    val mainUserAlpha = animateFloatAsState(
        targetValue = if (mainUserVisible) 1f else 0f,
        animationSpec = animationSpec,
        label = "mainUserAlpha"
    )

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Starts at zoom 0 over the country's point, so the later camera moves read as a zoom in
        // from the whole world.
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(
                detectedCountry.location.data,
                0f
            )
        }
        // newLatLngBounds takes its padding in pixels, hence the dp conversion.
        val boundsPaddingPx = 100.dp.dpToPx().toInt()

        // Fallback so the intro still runs and the splash still closes if the map never reports
        // loaded; it acts only if nothing has set the flag within 20 s.
        LaunchedEffect(Unit) {
            delay(20000L)
            if (fastAnimation == null) {
                log.d("start animation by timer because map not loaded")
                mapLoadSuccess = false
                fastAnimation = false
                closeSplashScreen()
            }
        }

        // Restarts on every flag change. A change from false to true cancels the running
        // coroutine, including any camera move or delay in progress, and begins the fast path.
        LaunchedEffect(fastAnimation) {
            log.d("start animation fast=$fastAnimation")
            // Null means not started yet, so the first run on composition does nothing.
            val fast = fastAnimation ?: return@LaunchedEffect
            // Fast or timed-out runs leave the camera where it is and go straight to the reveals.
            if (fast || !mapLoadSuccess) {

            } else if (detectedCountry.locations != null) {
                // Builds the smallest box that holds every listed location; build() needs at least
                // one point, so a non-null list is expected to hold one or more.
                val bounds = with(LatLngBounds.Builder()) {
                    detectedCountry.locations!!.forEach { include(it.data) }
                    build()
                }
                // Two moves of 2 s each: first fit the bounds with 100 dp of padding, then refit
                // with none, which zooms a little further in on the same area.
                cameraPositionState.animate(
                    update = CameraUpdateFactory.newLatLngBounds(bounds, boundsPaddingPx),
                    durationMs = 2000
                )
                cameraPositionState.animate(
                    update = CameraUpdateFactory.newLatLngBounds(bounds, 0),
                    durationMs = 2000
                )
            } else {
                // Without a locations list, the camera zooms on the single country point, first to
                // level 4 and then to 6.
                cameraPositionState.animate(
                    update = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(detectedCountry.location.data, 4f)
                    ),
                    durationMs = 2000
                )
                cameraPositionState.animate(
                    update = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(detectedCountry.location.data, 6f)
                    ),
                    durationMs = 2000
                )
            }
            // With fast, all five flags flip in the same pass, so the fades run together and end
            // about 1 s later; otherwise each reveal starts 2 s after the one before.
            val delayTime = if (fast) 0L else 2000L
            // The main user appears before the screen content and the other figures.
            mainUserVisible = true
            delay(delayTime)
            screenVisible = true
            delay(delayTime)
            husbandVisible = true
            delay(delayTime)
            sonVisible = true
            delay(delayTime)
            daughterVisible = true
            log.d("end animation")
        }
        AppGoogleMap(
            mapType = MapType.NORMAL,
            cameraPositionState = cameraPositionState,
            onMapLoaded = {
                // A late load after the timer or a tap has started the intro changes nothing.
                if (fastAnimation == null) {
                    fastAnimation = false
                    closeSplashScreen()
                }
            }
        )

        BaseIntroScreen(
            titleResId = R.string.intro_location_title,
            subtitleResId = R.string.intro_location_subtitle,
            screenAlpha = screenAlpha,
            screenIntroIndex = 1,
            onClick = {
                if (animationEnded) {
                    onNext()
                } else {
                    // Setting true restarts the keyed effect on the fast path; if the flag is
                    // already true, a further tap changes nothing.
                    fastAnimation = true
                }
            }
        ) {
            // each layer block reads its alpha from the animated state
            Image(
                painter = painterResource(id = R.drawable.intro_husband_plus_line),
                contentDescription = null,
                modifier = Modifier
                    .width(147.dp)
                    .height(325.dp)
                    .align(Alignment.BottomCenter)
                    .offset(x = (-26).dp, y = (-319).dp)
                    .graphicsLayer(BoardIntroLocationHusbandAlpha(husbandAlpha))
            )
            // Son figure, placed 70 dp right of centre and revealed fourth.
            Image(
                painter = painterResource(id = R.drawable.intro_son_plus_line),
                contentDescription = null,
                modifier = Modifier
                    .width(150.dp)
                    .height(199.dp)
                    .align(Alignment.BottomCenter)
                    .offset(x = 70.dp, y = (-321).dp)
                    .graphicsLayer(BoardIntroLocationSonAlpha(sonAlpha))
            )
            // Daughter figure, placed 93 dp left of centre; its fade is the last one and sets
            // animationEnded.
            Image(
                painter = painterResource(id = R.drawable.intro_daughter_plus_line),
                contentDescription = null,
                modifier = Modifier
                    .width(128.dp)
                    .height(145.dp)
                    .align(Alignment.BottomCenter)
                    .offset(x = (-93).dp, y = (-320).dp)
                    .graphicsLayer(BoardIntroLocationDaughterAlpha(daughterAlpha))
            )
            // Declared last but shown first, at about 4 s into the full run.
            Image(
                painter = painterResource(id = R.drawable.intro_main_user),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = (-180).dp)
                    .width(127.dp)
                    .height(159.dp)
                    .graphicsLayer(BoardIntroLocationMainUserAlpha(mainUserAlpha))
            )
        }
    }
}
