/*
 * Maps an AvatarIcon to its resource id through the resId extension property.
 */
package com.galnero.my.family.ui.components

import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.util.resId

internal object ImageSliderPreviewAvatarResId : (AvatarIcon) -> Int {
    override fun invoke(icon: AvatarIcon): Int {
        return icon.resId
    }
}
