// Only a frame for the last branch of com.sysalin.tv.data.local.ProfileFlagLambda (ProfileFlagLambda.kt) moved aside
// unchanged: it needs loader.Loader, which no file of the tree holds; the function and when lines around it are only
// a frame.
package com.sysalin.tv.data.local

import loader.Loader

internal suspend fun ProfileFlagLambda.invokePending(first: Any?, second: Any?): Any? = when (mode) {
        else -> (first as Loader).load()
}
