/*
 * Stores the member or request to edit, then shows the rename sheet. ProfileScaffoldContent
 * composes the edit sheet only while memberToRename is non-null.
 */
package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

internal class ProfileOpenRenameSheet(
    private val memberToRename: MutableState<MemberOrRequest?>,
    private val openRenameBottomSheet: MutableState<Boolean>
) : (MemberOrRequest) -> Unit {
    override fun invoke(requestOrMember: MemberOrRequest) {
        memberToRename.value = requestOrMember
        openRenameBottomSheet.value = true
    }
}
