/*
 * An AvatarIcon selection callback whose invoke ignores its argument and does nothing.
 */
package com.galnero.my.family.ui.components

import com.galnero.my.family.data.local.entity.AvatarIcon

internal object ImageSliderPreviewAvatarSelect : (AvatarIcon) -> Unit{
    override fun invoke(icon: AvatarIcon) {
    }
}
