/*
 * Query parameter names and the default page size shared by the REST interfaces.
 */
package com.galnero.my.family.data.remote.retrofit.api

object RestApiConstants {
    const val QUERY_LIMIT = "limit"
    const val QUERY_LIMIT_DEFAULT = 100
    const val QUERY_PAGE = "page"

    const val QUERY_DATE = "date"

}
