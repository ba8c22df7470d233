package app.serialization

import org.intellij.markdown.MarkdownElementType

// The markdown parser's element type under the name that markdown/MarkdownTokenTypes and WhiteSpaceTokenType use.
open class LibraryFilterChip(name: String, isToken: Boolean) : MarkdownElementType(name, isToken)
