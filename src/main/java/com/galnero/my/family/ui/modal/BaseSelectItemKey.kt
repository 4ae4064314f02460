package com.galnero.my.family.ui.modal

// Item key provider for the list of selectable items
internal class BaseSelectItemKey<T>(val keyBy: (T) -> Any): (T) -> Any {
    /**
     * Keys must be unique within the filtered list; LazyColumn fails on duplicate keys.
     */
    override fun invoke(item: T): Any = keyBy(item)
}
