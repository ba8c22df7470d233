// Stand-in for com.mikepenz.markdown.m3.markdownTypography (multiplatform-markdown-renderer-m3): the styles the renderer draws with.
package com.mikepenz.markdown.m3

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.mikepenz.markdown.model.MarkdownTypography

/**
 * The styles default to TextStyle.Default here, while the library defaults to MaterialTheme's
 * typography.
 */
@Composable
fun markdownTypography(
    h1: TextStyle = TextStyle.Default,
    h2: TextStyle = TextStyle.Default,
    h3: TextStyle = TextStyle.Default,
    paragraph: TextStyle = TextStyle.Default,
): MarkdownTypography = MarkdownTypography(h1, h2, h3, paragraph)
