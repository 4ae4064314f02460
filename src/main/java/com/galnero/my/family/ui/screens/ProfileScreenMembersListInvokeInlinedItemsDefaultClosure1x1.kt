package com.galnero.my.family.ui.screens

object ProfileScreenMembersListInvokeInlinedItemsDefaultClosure1x1 : Function1<Any?, Nothing?> {
    /**
     * Every item gets a null content type, so all rows are treated as one reusable kind.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
