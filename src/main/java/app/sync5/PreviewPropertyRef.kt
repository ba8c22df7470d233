package app.sync5

class PreviewPropertyRef {
    companion object {
        /**
         * Unbound property reference; pass a MediaType2 instance to read its preview.
         */
        val PREVIEW = MediaType2::preview
    }
}
