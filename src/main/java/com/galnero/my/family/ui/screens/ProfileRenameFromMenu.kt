/*
 * Menu action bound to one member or request: it passes that item to rename and then calls
 * onDismiss, always in that order.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

internal class ProfileRenameFromMenu(
    private val rename: (MemberOrRequest) -> Unit,
    private val memberOrRequest: MemberOrRequest,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        rename.invoke(memberOrRequest)
        onDismiss.invoke()
    }

}
