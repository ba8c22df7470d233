/*
 * ViewState for loaded rails; toString prints Success(data=…).
 */
package ui.catalog

import app.metadata.TmdbEntityBrowseData

data class SuccessState(val data: TmdbEntityBrowseData) : ViewState {
    override fun toString(): String = "Success(data=$data)"
}
