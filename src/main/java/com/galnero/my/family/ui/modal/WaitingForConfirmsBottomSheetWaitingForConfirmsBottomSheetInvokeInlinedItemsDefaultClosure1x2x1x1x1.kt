package com.galnero.my.family.ui.modal

/**
 * Returning null for every item means no key is supplied, so items are keyed by their position in
 * the list.
 */
object WaitingForConfirmsBottomSheetWaitingForConfirmsBottomSheetInvokeInlinedItemsDefaultClosure1x2x1x1x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
