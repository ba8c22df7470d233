package app.ui2

import java.util.Collections

// Image URLs that failed to load; skipped when picking a card image.
val failedImageUrls: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
