/*
 * Supplies the content type for list items, returning null for every item.
 */
package com.galnero.my.family.ui.screens

object ProfileMemberContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
