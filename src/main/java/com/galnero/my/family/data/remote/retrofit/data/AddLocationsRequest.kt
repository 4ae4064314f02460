/*
 * Request body that wraps a list of BulkLocation entries sent together.
 */
package com.galnero.my.family.data.remote.retrofit.data

import com.galnero.my.family.data.local.entity.BulkLocation

data class AddLocationsRequest(val locations: List<BulkLocation>)
