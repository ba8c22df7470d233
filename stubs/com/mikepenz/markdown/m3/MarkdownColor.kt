// Stand-in for com.mikepenz.markdown.m3.markdownColor (multiplatform-markdown-renderer-m3): the colours the renderer draws with.
package com.mikepenz.markdown.m3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.mikepenz.markdown.model.MarkdownColors

@Composable
fun markdownColor(text: Color = Color.Unspecified): MarkdownColors = MarkdownColors(text)
