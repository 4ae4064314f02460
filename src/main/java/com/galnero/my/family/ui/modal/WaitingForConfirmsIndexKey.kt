/*
 * Maps an index to the key computed for the request at that index in items.
 */
package com.galnero.my.family.ui.modal

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

class WaitingForConfirmsIndexKey(private val key:(MemberRequest)->Any, val items:List<MemberRequest>): (Int)->Any{
    override fun invoke(index:Int): Any = key(items[index])

}
