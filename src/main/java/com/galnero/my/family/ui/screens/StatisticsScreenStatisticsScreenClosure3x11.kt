package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

/**
 * Hands the given MemberRequest back to the view model so the code is sent again.
 */
internal class StatisticsScreenStatisticsScreenClosure3x11(private val viewModel: StatisticsViewModel) : (MemberRequest) -> Unit {
    override fun invoke(code: MemberRequest) {
        viewModel.repeatSendCode(code)
    }
}
