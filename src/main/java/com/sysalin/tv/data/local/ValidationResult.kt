/*
 * Holds a validity flag, an optional error, and counts that default to zero.
 */
package com.sysalin.tv.data.local

data class ValidationResult(val valid: Boolean, val error: String? = null, val collectionCount: Int = 0, val folderCount: Int = 0)
