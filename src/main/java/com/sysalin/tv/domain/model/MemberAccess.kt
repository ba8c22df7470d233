package com.sysalin.tv.domain.model

/** Whether the signed-in user is a member (supporter). */
data class MemberAccess(val isMember: Boolean = false) {
    companion object {
        @JvmField
        val none = MemberAccess()
    }
}
