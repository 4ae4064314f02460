package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState
import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

internal class ProfileScreenProfileScreenClosure15x3x1x9x1(
    private val renameMember: MutableState<MemberOrRequest?>,
    private val openRenameBottomSheet: MutableState<Boolean>
) : (MemberOrRequest) -> Unit {
    /**
     * Both states are written together; the sheet reads the member set just before it opens.
     */
    override fun invoke(requestOrMember: MemberOrRequest) {
        renameMember.value = requestOrMember
        openRenameBottomSheet.value = true
    }
}
