/*
 * Function object that passes the entered code and the user unchanged to the view model's
 * onEnterCode.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.domain.model.SimpleUser

internal class StatisticsEnterCode(private val viewModel: StatisticsViewModel) :
    (String, SimpleUser) -> Unit {
    override fun invoke(code: String, user: SimpleUser) {
        viewModel.onEnterCode(code, user)
    }
}
