/*
 * A PlaceIcon selection callback whose invoke ignores the icon it receives.
 */
package com.galnero.my.family.ui.components

import com.galnero.my.family.data.local.entity.PlaceIcon

internal object SimpleImageSliderPreviewPlaceSelect : (PlaceIcon) -> Unit {
    override fun invoke(icon: PlaceIcon) {}
}
