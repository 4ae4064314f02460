/*
 * Passes the entered code string and the SimpleUser, in that order, to onEnterCode.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.SimpleUser

internal class ProfileEnterCode(
    private val viewModel: ProfileViewModel,
) : (String, SimpleUser) -> Unit {
    override fun invoke(code: String, user: SimpleUser) {
        viewModel.onEnterCode(code, user)
    }
}
