/*
 * Function object that passes the member request unchanged to the view model's repeatSendCode,
 * asking it to send the code again.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.data.remote.retrofit.data.MemberRequest

internal class StatisticsRepeatSendCode(private val viewModel: StatisticsViewModel) : (MemberRequest) -> Unit {
    override fun invoke(memberRequest: MemberRequest) {
        viewModel.repeatSendCode(memberRequest)
    }
}
