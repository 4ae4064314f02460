package com.galnero.my.family.util

import java.util.LinkedList

class FixedSizeLinkedList<T>(
    private val fixedSize: Int
) : LinkedList<T>() {

    override val size: Int
        get() = super.size

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    // Drops the oldest element once the list is full
    override fun add(element: T): Boolean {
        // Evicts from the head before appending, so the list never holds more than fixedSize
        // items; the newest stay.
        if (size >= fixedSize) super.removeFirst()
        return super.add(element)
    }
}
