package com.sysalin.tv.domain.model

/** Which lists a title is on now, by list key ("local" for the library on this device). */
data class ListMembershipSnapshot(
    val listMembership: Map<String, Boolean> = emptyMap(),
)
