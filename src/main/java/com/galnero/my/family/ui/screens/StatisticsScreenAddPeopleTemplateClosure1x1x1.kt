package com.galnero.my.family.ui.screens

/**
 * Forwards a click to the wrapped handler without adding any behaviour.
 */
internal class StatisticsScreenAddPeopleTemplateClosure1x1x1(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
