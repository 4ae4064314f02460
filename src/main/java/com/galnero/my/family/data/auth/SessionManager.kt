/*
 * Holds one mutable, nullable access token in memory, null until set.
 */
package com.galnero.my.family.data.auth

class SessionManager {
    var accessToken: String? = null
}
