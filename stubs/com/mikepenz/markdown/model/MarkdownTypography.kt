// Stand-in for com.mikepenz.markdown.model.MarkdownTypography (multiplatform-markdown-renderer): the styles of headings and paragraphs.
package com.mikepenz.markdown.model

import androidx.compose.ui.text.TextStyle

class MarkdownTypography(val h1: TextStyle, val h2: TextStyle, val h3: TextStyle, val paragraph: TextStyle)
