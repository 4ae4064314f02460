package com.galnero.my.family.ui.components

import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.util.resId

/**
 * Resolves a preview avatar icon to its drawable resource id.
 */
internal object ImageSliderImageSliderPreviewClosure2 : (AvatarIcon) -> Int {
    override fun invoke(it: AvatarIcon): Int {
        return it.resId
    }
}
