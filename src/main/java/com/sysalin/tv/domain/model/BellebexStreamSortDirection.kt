/*
 * Which way one stream sort criterion orders: ascending or descending.
 */
package com.sysalin.tv.domain.model

enum class BellebexStreamSortDirection { ASC, DESC }
