// Stand-in for com.mikepenz.markdown.m3.Markdown (multiplatform-markdown-renderer-m3): parses the text with JetBrains'
// markdown parser and shows each block as a Text, headings in their style, list items with a bullet, inline marks dropped.
package com.mikepenz.markdown.m3

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.mikepenz.markdown.model.MarkdownColors
import com.mikepenz.markdown.model.MarkdownTypography
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.commonmark.CommonMarkFlavourDescriptor
import org.intellij.markdown.parser.MarkdownParser

@Composable
fun Markdown(
    content: String,
    colors: MarkdownColors = markdownColor(),
    typography: MarkdownTypography = markdownTypography(),
    modifier: Modifier = Modifier,
) {
    val root = MarkdownParser(CommonMarkFlavourDescriptor()).buildMarkdownTreeFromString(content)
    Column(modifier = modifier) {
        for ((text, style) in blocks(root, content, typography)) {
            Text(text = text, color = colors.text, style = style)
        }
    }
}

private fun blocks(root: ASTNode, source: String, typography: MarkdownTypography): List<Pair<String, TextStyle>> {
    val out = mutableListOf<Pair<String, TextStyle>>()
    fun walk(node: ASTNode) {
        when (node.type) {
            MarkdownElementTypes.ATX_1, MarkdownElementTypes.SETEXT_1 -> out += inline(node, source) to typography.h1
            MarkdownElementTypes.ATX_2, MarkdownElementTypes.SETEXT_2 -> out += inline(node, source) to typography.h2
            // Headings of levels 3 to 6 all take h3 here, while the published renderer gives h4,
            // h5 and h6 their own typography styles.
            MarkdownElementTypes.ATX_3, MarkdownElementTypes.ATX_4, MarkdownElementTypes.ATX_5, MarkdownElementTypes.ATX_6 ->
                out += inline(node, source) to typography.h3
            MarkdownElementTypes.UNORDERED_LIST, MarkdownElementTypes.ORDERED_LIST -> node.children.forEach(::walk)
            // Ordered list items get the same bullet as unordered ones here, while the published
            // renderer numbers them.
            MarkdownElementTypes.LIST_ITEM -> out += "\u2022 " + inline(node, source) to typography.paragraph
            MarkdownTokenTypes.EOL, MarkdownTokenTypes.WHITE_SPACE -> Unit
            else -> inline(node, source).takeIf { it.isNotBlank() }?.let { out += it to typography.paragraph }
        }
    }
    root.children.forEach(::walk)
    return out
}

/** The node's text without heading, list and emphasis marks. */
private fun inline(node: ASTNode, source: String): String {
    val text = StringBuilder()
    fun collect(n: ASTNode) {
        when (n.type) {
            MarkdownTokenTypes.ATX_HEADER, MarkdownTokenTypes.SETEXT_1, MarkdownTokenTypes.SETEXT_2, MarkdownTokenTypes.LIST_BULLET,
            MarkdownTokenTypes.LIST_NUMBER, MarkdownTokenTypes.EMPH, MarkdownTokenTypes.BACKTICK, MarkdownTokenTypes.LBRACKET,
            MarkdownTokenTypes.RBRACKET -> Unit
            // A link shows its text alone.
            MarkdownElementTypes.INLINE_LINK -> n.children.filter { it.type == MarkdownElementTypes.LINK_TEXT }.forEach(::collect)
            MarkdownTokenTypes.EOL -> text.append(' ')
            else -> if (n.children.isEmpty()) text.append(source, n.startOffset, n.endOffset) else n.children.forEach(::collect)
        }
    }
    collect(node)
    return text.toString().replace(Regex("\\s+"), " ").trim()
}
