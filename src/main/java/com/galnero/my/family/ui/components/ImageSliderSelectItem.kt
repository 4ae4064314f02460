/*
 * Collects page indices from a flow and, for each index in emission order, passes the item getItem
 * returns from items to onItemSelect.
 */
package com.galnero.my.family.ui.components

import com.galnero.my.family.data.local.entity.ImmutableUiItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class ImageSliderSelectItem<T : ImmutableUiItem>(
    private val items: ImmutableList<T>,
    private val onItemSelect: (T) -> Unit
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onItemSelect(getItem(value, items))
    }
}
