package com.galnero.my.family.ui.modal

import androidx.compose.ui.graphics.Color
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.util.color

/**
 * Shared mapper from avatar icon to its display colour, via color.
 */
internal object EditMemberIconColor: Function1<AvatarIcon, Color> {
  override fun invoke(icon: AvatarIcon): Color {
    return icon.color
  }
}
