/*
 * Supplies list item keys by returning the key property of each MemberOrRequest.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest
import com.galnero.my.family.data.remote.retrofit.data.key

internal object ProfileMemberKey : Function1<MemberOrRequest, Any> {
    override fun invoke(memberOrRequest: MemberOrRequest) = memberOrRequest.key
}
