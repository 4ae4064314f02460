/*
 * Immutable contact value holding an id, a name and its phone numbers.
 */
package com.galnero.my.family.data.local.contact

import kotlinx.collections.immutable.ImmutableList

data class Contact(val id: String, val name: String, val phones: ImmutableList<String>)
