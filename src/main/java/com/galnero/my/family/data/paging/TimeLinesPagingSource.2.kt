package com.galnero.my.family.data.paging

import java.time.LocalDate

private const val TAG = "TimeLinesPagingSource"

// Parses a key of the form "<epochDay>_<page>".
private fun String.fromPagingKey(): PagingKey {
    // Without '_' both halves are empty strings, so toLong()/toInt() throw NumberFormatException.
    val date = substringBefore('_', "").toLong().let { LocalDate.ofEpochDay(it) }
    val pageId = substringAfter('_', "").toInt()
    return PagingKey(date, pageId)
}
