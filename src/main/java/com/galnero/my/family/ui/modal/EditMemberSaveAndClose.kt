/*
 * Given an edited name and icon, hands onSave the member or request rebuilt by copyCustom, then
 * closes.
 */
package com.galnero.my.family.ui.modal

import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.copyCustom

internal class EditMemberSaveAndClose(private val onSave: (MemberOrRequest) -> Unit, private val memberOrRequest: MemberOrRequest, private val onClose: () -> Unit): Function2<String, AvatarIcon, Unit> {
  override fun invoke(name: String, icon: AvatarIcon) {
    onSave(memberOrRequest.copyCustom(name, icon))
    // Closing comes after saving, so onClose runs only once onSave returns.
    onClose()
  }
}
