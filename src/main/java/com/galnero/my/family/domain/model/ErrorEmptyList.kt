package com.galnero.my.family.domain.model

// Empty list instance used as a marker that loading the list failed.
object ErrorEmptyList : ArrayList<Nothing>(0)
