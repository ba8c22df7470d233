/*
 * Abstract parser base that sends every id lookup to parseWithList with a fresh empty filter list,
 * and wraps each URL parse result from the superclass in a ResultWrapper.
 */
package parser;

import parser.a_2;

import java.util.ArrayList;
import java.util.Objects;

public abstract class UrlParserBase extends a.b_2 {
    @Override
    public final String B(String id) {
        return parseWithList(id, new ArrayList(0));
    }

    @Override
    public final String C(String id, String baseUrl) {
        return parseWithListAndBase(id, new ArrayList(0), baseUrl);
    }

    @Override
    public ResultWrapper n(String url) throws he.c_2 {
        // The URL is resolved first and the base URL is then computed from the resolved form, so
        // both values passed to the superclass come from the same string.
        String resolvedUrl = xe.c_2.c(url);
        String baseUrl = xe.c_2.d(resolvedUrl);
        Objects.requireNonNull(resolvedUrl, "URL may not be null");
        return new ResultWrapper(super.o(resolvedUrl, baseUrl));
    }

    public abstract String parseWithList(String id, ArrayList filters);

    /**
     * By default the base URL is ignored and only the id and filters are used.
     */
    public String parseWithListAndBase(String id, ArrayList filters, String baseUrl) {
        return parseWithList(id, filters);
    }

    @Override
    public final a_2 o(String url, String baseUrl) throws he.c_2 {
        Objects.requireNonNull(url, "URL may not be null");
        return new ResultWrapper(super.o(url, baseUrl));
    }

    @Override
    public String s(String id) throws he.c_2 {
        return B(id);
    }
}
