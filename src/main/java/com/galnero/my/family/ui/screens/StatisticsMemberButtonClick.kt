/*
 * Function object that only forwards each call to the onClick callback it holds.
 */
package com.galnero.my.family.ui.screens

internal class StatisticsMemberButtonClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
