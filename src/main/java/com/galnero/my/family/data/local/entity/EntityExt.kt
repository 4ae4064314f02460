/*
 * Defines the shared constant ENTITY_EMPTY_ID with value -1.
 */
package com.galnero.my.family.data.local.entity

const val ENTITY_EMPTY_ID = -1
