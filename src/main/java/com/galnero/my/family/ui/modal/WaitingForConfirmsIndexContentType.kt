/*
 * Turns a per-request content-type function into an index lookup over items; indexes outside items
 * throw.
 */
package com.galnero.my.family.ui.modal

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

class WaitingForConfirmsIndexContentType(private val contentType: (MemberRequest)->Any?, val items:List<MemberRequest>):(Int)->Any?{
    override fun invoke(index:Int): Any? =  contentType(items[index])

}
