/*
 * Builds a new parser result from an existing one by copying its c, d and e fields and attaching
 * an empty, read-only item list.
 */
package parser;

import parser.a_2;

import java.util.Collections;
import java.util.List;

public final class ResultWrapper extends a_2 {
    public final List items;

    public ResultWrapper(a_2 handler) {
        super(handler.c, handler.d, handler.e);
        this.items = Collections.unmodifiableList(Collections.emptyList());
    }
}
