/*
 * Adapts MainViewModel's loadAccount call into a no-argument Unit function object.
 */
package com.galnero.my.family.ui.navigation

import com.galnero.my.family.ui.MainViewModel

internal class AppNavGraphLoadAccount(
    private val viewModel: MainViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadAccount()
    }
}
