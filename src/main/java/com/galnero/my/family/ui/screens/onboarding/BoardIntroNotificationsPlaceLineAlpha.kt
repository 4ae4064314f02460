/*
 * Sets a graphics layer's alpha from the current value of a float state every time it is invoked,
 * with no clamping.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class BoardIntroNotificationsPlaceLineAlpha(
    private val placeAlpha: State<Float>
) : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(
        graphicsLayer: GraphicsLayerScope
    ) {
        graphicsLayer.alpha = placeAlpha.value
    }
}
