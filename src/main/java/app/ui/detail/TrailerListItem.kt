/*
 * Pairs a trailer with a preview; equality compares both fields.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer

data class TrailerListItem(val trailer: MetaTrailer, val preview: MetaPreview)
