package addons

import android.content.Context
import app.data.sync.AddonRepository

/**
 * The addon repository together with the context an activity's addon work runs in.
 */
class AddonManagerHolder(val repository: AddonRepository, val context: Context)
