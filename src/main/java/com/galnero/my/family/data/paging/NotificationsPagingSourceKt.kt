package com.galnero.my.family.data.paging

/**
 * Log tag that names the paging source class.
 */
private const val TAG = "NotificationsPagingSource"
