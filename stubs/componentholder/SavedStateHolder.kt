// Stands in for Hilt's SavedStateHandleHolder: keeps the activity's creation extras while it lives.
package componentholder

import androidx.lifecycle.viewmodel.CreationExtras

class SavedStateHolder(val extendsComponentActivity: Boolean) {
    var extras: CreationExtras? = null
}
