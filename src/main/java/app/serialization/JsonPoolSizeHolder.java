/*
 * The value is read once, when the class initializes, and never changes afterward.
 */
package app.serialization;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

/**
 * Reads the JSON pool size from a system property, defaulting to 2097152.
 */
public abstract class JsonPoolSizeHolder {

    public static final int poolSize;

    static {
        Object result;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            // A property such as 4096 gives 4096. A missing or non-numeric value gives null, which
            // leads to the default.
            result = property != null ? StringsKt.toIntOrNull(property) : null;
        } catch (Throwable ex) {
            // A Throwable from reading the property is kept as a failure, which also leads to the
            // default.
            result = ResultKt.createFailure(ex);
        }
        Integer val = (Integer) (!(result instanceof Result.Failure) ? result : null);
        poolSize = (val != null) ? val.intValue() : 2097152;
    }
}
