/*
 * An IOException subtype whose message is always the fixed no-connection text.
 */
package com.galnero.my.family.data.remote.retrofit

import java.io.IOException

class NoConnectivityException : IOException() {
    override val message: String
        get() = "No Internet Connection"
}
