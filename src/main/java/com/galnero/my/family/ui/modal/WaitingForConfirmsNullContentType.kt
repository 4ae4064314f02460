package com.galnero.my.family.ui.modal

/**
 * Returning null for every item means no content type is supplied, so every item gets the same
 * null content type.
 */
object WaitingForConfirmsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
