/*
 * Maps a PlaceIcon to its resource id through the resId extension property.
 */
package com.galnero.my.family.ui.components

import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.util.resId

internal object SimpleImageSliderPreviewPlaceResId : (PlaceIcon) -> Int {
    override fun invoke(icon: PlaceIcon): Int {
        return icon.resId
    }
}
