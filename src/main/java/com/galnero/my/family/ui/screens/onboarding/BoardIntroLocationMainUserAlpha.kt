/*
 * Graphics-layer block that copies mainUserAlpha into the layer's alpha, reading the state each
 * time the block runs.
 */
package com.galnero.my.family.ui.screens.onboarding

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class BoardIntroLocationMainUserAlpha(
    private val mainUserAlpha: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) = graphicsLayerScope.run {
        alpha = mainUserAlpha.value
    }
}
