package com.galnero.my.family.ui.modal

import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.util.resId

/**
 * Maps an avatar icon to its drawable resource id, via resId.
 */
internal object EditMemberIconResId: Function1<AvatarIcon, Int> {
  override fun invoke(icon: AvatarIcon): Int {
    return icon.resId
  }
}
