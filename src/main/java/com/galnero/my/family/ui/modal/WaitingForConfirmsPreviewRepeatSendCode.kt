/*
 * Shared singleton handler that takes a MemberRequest, ignores it and does nothing.
 */
package com.galnero.my.family.ui.modal

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

internal object WaitingForConfirmsPreviewRepeatSendCode : (MemberRequest) -> Unit {
    override fun invoke(request: MemberRequest) {}


}
