package app.ui.profile

class DispatchLambda(val kind: Int) : (Any?) -> Any? {

    /**
     * Any kind not listed, not only 29, falls to the last branch and is cast to
     * BellebexStreamAudioChannel.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0, 1, 4, 6, 7, 8, 9 -> {
            // The cast throws ClassCastException unless p0 is a Long; the value itself is unused.
            val arg = (p0 as Long)
            Unit
        }
        // Kinds 2 and 12, and the constructor fixed to kind 12, stand in left-out DispatchLambdaPending.kt: they cast to
        // f6.c_2 and g1.j1_2 and take a g1.d1_2, minified names no file of src or stubs declares.
        2, 12 -> TODO("DispatchLambda kind $kind: see DispatchLambdaPending.kt")
        3 -> {
            val arg = (p0 as b2.t_2)
            arg.c(false)
            Unit
        }
        // A null index gives "search_skeleton_null", so every null-index item shares that one key.
        5 -> "search_skeleton_" + (p0 as Int?)
        10 -> {
            // The key joins base URL, api type and catalog id with colons, so one catalog id under
            // two addons still yields distinct keys.
            val arg = (p0 as Pair<com.sysalin.tv.domain.model.Addon, com.sysalin.tv.domain.model.CatalogDescriptor>)
            "${arg.component1().baseUrl}:${arg.component2().apiType}:${arg.component2().id}"
        }
        11 -> {
            val arg = (p0 as com.sysalin.tv.domain.model.MetaPreview)
            "${arg.apiType}:${arg.id}"
        }
        13, 14 -> {
            val receiver = (p0 as e3.d0_2)
            Unit
        }
        15 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamResolution).label
        16 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamResolution).label
        17 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamResolution).label
        18 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamQuality).label
        19 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamQuality).label
        20 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamQuality).label
        21 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamVisualTag).label
        22 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamVisualTag).label
        23 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamVisualTag).label
        24 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamAudioTag).label
        25 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamAudioTag).label
        26 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamAudioTag).label
        27 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamAudioChannel).label
        28 -> (p0 as com.sysalin.tv.domain.model.BellebexStreamAudioChannel).label
        else -> (p0 as com.sysalin.tv.domain.model.BellebexStreamAudioChannel).label
    }
}
