/*
 * Paging metadata on top of BaseResponse, where neighbouring page numbers depend only on whether
 * next or previous links are present.
 */
package com.galnero.my.family.data.remote.retrofit.data

interface BaseListSingleResponse<T> : BaseResponse<T> {
    val total: Int
    val page: Int
    val limit: Int
    val links: Links?

    fun getNextPage(): Int? = if (links?.next != null) page + 1 else null

    /**
     * For example, page 3 with a previous link gives 2, and null links give null.
     */
    fun getPreviousPage(): Int? = if (links?.previous != null) page - 1 else null
}
