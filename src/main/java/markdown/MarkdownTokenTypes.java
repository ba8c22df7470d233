/*
 * Catalogue of Markdown element types as shared static constants, each a LibraryFilterChip built
 * from its own name and a boolean. The same two-argument constructor is reached from
 * WhiteSpaceTokenType, which names the boolean isLeaf. Here true is passed for exactly five types:
 * PARAGRAPH and the four link-part types. The other twenty-five, covering containers, lists, code,
 * emphasis, whole links, images and headings, pass false.
 */
package markdown;

import app.serialization.LibraryFilterChip;

/**
 * The class is abstract and holds only static fields, so its constants are reached through the
 * class name and it is never instantiated itself.
 */
public abstract class MarkdownTokenTypes {
    /**
     * Each constant is created once when the class initializes, and all code reading a field gets
     * that same object.
     */
    public static final LibraryFilterChip MARKDOWN_FILE = new LibraryFilterChip("MARKDOWN_FILE", false);
    public static final LibraryFilterChip UNORDERED_LIST = new LibraryFilterChip("UNORDERED_LIST", false);
    public static final LibraryFilterChip ORDERED_LIST = new LibraryFilterChip("ORDERED_LIST", false);
    public static final LibraryFilterChip LIST_ITEM = new LibraryFilterChip("LIST_ITEM", false);
    public static final LibraryFilterChip BLOCK_QUOTE = new LibraryFilterChip("BLOCK_QUOTE", false);
    public static final LibraryFilterChip CODE_FENCE = new LibraryFilterChip("CODE_FENCE", false);
    public static final LibraryFilterChip CODE_BLOCK = new LibraryFilterChip("CODE_BLOCK", false);
    public static final LibraryFilterChip CODE_SPAN = new LibraryFilterChip("CODE_SPAN", false);
    public static final LibraryFilterChip HTML_BLOCK = new LibraryFilterChip("HTML_BLOCK", false);
    /**
     * PARAGRAPH is the only block-level type here passed true; lists, quotes, code and HTML blocks
     * all pass false.
     */
    public static final LibraryFilterChip PARAGRAPH = new LibraryFilterChip("PARAGRAPH", true);
    public static final LibraryFilterChip EMPH = new LibraryFilterChip("EMPH", false);
    public static final LibraryFilterChip STRONG = new LibraryFilterChip("STRONG", false);
    public static final LibraryFilterChip LINK_DEFINITION = new LibraryFilterChip("LINK_DEFINITION", false);
    /**
     * The four parts of a link (label, destination, title and text) pass true, while the
     * whole-link types that contain them (INLINE_LINK, FULL_REFERENCE_LINK, SHORT_REFERENCE_LINK)
     * pass false.
     */
    public static final LibraryFilterChip LINK_LABEL = new LibraryFilterChip("LINK_LABEL", true);
    public static final LibraryFilterChip LINK_DESTINATION = new LibraryFilterChip("LINK_DESTINATION", true);
    public static final LibraryFilterChip LINK_TITLE = new LibraryFilterChip("LINK_TITLE", true);
    public static final LibraryFilterChip LINK_TEXT = new LibraryFilterChip("LINK_TEXT", true);
    public static final LibraryFilterChip INLINE_LINK = new LibraryFilterChip("INLINE_LINK", false);
    public static final LibraryFilterChip FULL_REFERENCE_LINK = new LibraryFilterChip("FULL_REFERENCE_LINK", false);
    public static final LibraryFilterChip SHORT_REFERENCE_LINK = new LibraryFilterChip("SHORT_REFERENCE_LINK", false);
    public static final LibraryFilterChip IMAGE = new LibraryFilterChip("IMAGE", false);
    public static final LibraryFilterChip AUTOLINK = new LibraryFilterChip("AUTOLINK", false);
    /**
     * Markdown headings: the two setext levels, written with underlines, and the six ATX levels,
     * written with one to six leading '#' characters; the suffix gives the heading level.
     */
    public static final LibraryFilterChip SETEXT_1 = new LibraryFilterChip("SETEXT_1", false);
    public static final LibraryFilterChip SETEXT_2 = new LibraryFilterChip("SETEXT_2", false);
    public static final LibraryFilterChip ATX_1 = new LibraryFilterChip("ATX_1", false);
    public static final LibraryFilterChip ATX_2 = new LibraryFilterChip("ATX_2", false);
    public static final LibraryFilterChip ATX_3 = new LibraryFilterChip("ATX_3", false);
    public static final LibraryFilterChip ATX_4 = new LibraryFilterChip("ATX_4", false);
    public static final LibraryFilterChip ATX_5 = new LibraryFilterChip("ATX_5", false);
    public static final LibraryFilterChip ATX_6 = new LibraryFilterChip("ATX_6", false);
}
