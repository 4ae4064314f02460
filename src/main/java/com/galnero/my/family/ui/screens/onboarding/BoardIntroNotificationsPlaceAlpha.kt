/*
 * Each time the layer block runs, copies the current value of the given float state into the
 * graphics layer's alpha.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class BoardIntroNotificationsPlaceAlpha(
    private val placeAlpha: State<Float>
) : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(
        graphicsLayer: GraphicsLayerScope
    ) {
        graphicsLayer.alpha = placeAlpha.value
    }
}
