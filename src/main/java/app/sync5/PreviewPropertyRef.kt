package app.sync5

class PreviewPropertyRef {
    companion object {
        /**
         * Unbound property reference; pass a ServerMediaKind instance to read its preview.
         */
        val PREVIEW = ServerMediaKind::preview
    }
}
