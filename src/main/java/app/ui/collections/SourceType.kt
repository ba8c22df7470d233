package app.ui.collections

/** Where a collections import comes from: pasted text, the clipboard, a URL or the exported file. */
enum class SourceType {
    PASTE,
    CLIPBOARD,
    URL,
    FILE,
}
