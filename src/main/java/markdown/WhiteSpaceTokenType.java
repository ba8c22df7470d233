/*
 * LibraryFilterChip subclass whose toString() always returns "WHITE_SPACE", whatever name was
 * passed in. Its constructor only forwards name and isLeaf to the superclass.
 */
package markdown;

import app.serialization.LibraryFilterChip;

public final class WhiteSpaceTokenType extends LibraryFilterChip {
    @Override
    public final String toString() {
        return "WHITE_SPACE";
    }

    public WhiteSpaceTokenType(String name, boolean isLeaf) {
        super(name, isLeaf);
    }
}
