/*
 * Turns an item-based content-type function into an index-based one by looking up items[i]; an
 * index outside the list throws IndexOutOfBoundsException.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberOrRequest

class ProfileMemberContentTypeAtIndex(
    private val contentType: (MemberOrRequest) -> Any?,
    private val items: List<MemberOrRequest>
) : Function1<Int, Any?> {
    override fun invoke(i: Int) = contentType(items[i])
}
