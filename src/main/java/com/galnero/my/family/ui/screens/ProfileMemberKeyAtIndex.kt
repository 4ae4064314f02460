/*
 * Builds an index-based key lookup: it fetches items[i] and applies the given key function, and an
 * out-of-range index throws.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

class ProfileMemberKeyAtIndex(
    private val key: (MemberOrRequest) -> Any,
    private val items: List<MemberOrRequest>
) :
    Function1<Int, Any> {
    override fun invoke(i: Int) = key(items[i])
}
