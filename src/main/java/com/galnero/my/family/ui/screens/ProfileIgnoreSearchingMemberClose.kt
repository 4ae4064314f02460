/*
 * No-op close callback: a close request from the searching sheet changes no state.
 */
package com.galnero.my.family.ui.screens

internal object ProfileIgnoreSearchingMemberClose : () -> Unit {
    override fun invoke() = Unit
}
