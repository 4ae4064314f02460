/*
 * List form of BaseListSingleResponse, where the data payload is a List of T.
 */
package com.galnero.my.family.data.remote.retrofit.data

interface BaseListResponse<T> : BaseListSingleResponse<List<T>>
