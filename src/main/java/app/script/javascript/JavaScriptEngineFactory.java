/*
 * Exposes the engine's names, its single js file extension and four JavaScript MIME types as
 * static lists filled once when the class loads.
 */
package app.script.javascript;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.script.ScriptEngineFactory;

public final class JavaScriptEngineFactory implements ScriptEngineFactory
{
    public static final List<String> NAMES;
    public static final List<String> EXTENSIONS;
    public static final List<String> MIME_TYPES;

    static {
        // Arrays.asList lists are fixed-size and singletonList is immutable, so adding to any of
        // these throws UnsupportedOperationException.
        NAMES = Arrays.asList("rhino", "Rhino", "javascript", "JavaScript");
        EXTENSIONS = Collections.singletonList("js");
        MIME_TYPES = Arrays.asList("application/javascript", "application/ecmascript",
            "text/javascript", "text/ecmascript");
        String.valueOf(200);
    }
}
