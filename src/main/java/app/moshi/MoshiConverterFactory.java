/*
 * Lets Retrofit read and write JSON through Moshi. For each body type, it asks Moshi for an
 * adapter matching the type and any JsonQualifier annotations. It then wraps that adapter in a
 * request or response converter. The factory holds only the Moshi instance, which all the
 * converters it creates share.
 */
package app.moshi;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MoshiConverterFactory extends Converter.Factory {

    public final Moshi moshi;

    public MoshiConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    /**
     * Create an instance using {@code moshi} for conversion.
     */
    public static MoshiConverterFactory create(Moshi moshi) {
        // Rejects null at creation, so a missing Moshi fails here rather than at the first
        // conversion.
        if (moshi == null) throw new NullPointerException("moshi == null");
        return new MoshiConverterFactory(moshi);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        JsonAdapter adapter = moshi.adapter(type, qualifiersOf(annotations));
        return new MoshiResponseBodyConverter(adapter);
    }

    @Override
    public Converter requestBodyConverter(Type type, Annotation[] annotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // Qualifiers come from the parameter annotations only; methodAnnotations is not consulted.
        JsonAdapter adapter = moshi.adapter(type, qualifiersOf(annotations));
        return new MoshiRequestBodyConverter(adapter);
    }

    /**
     * Returns the set of @JsonQualifier annotations present in the given array.
     */
    public static Set qualifiersOf(Annotation[] annotations) {
        // The set is created only once a qualifier is found, so annotations without any qualifier
        // give the shared empty set. Equal annotations are kept once, in first-seen order.
        Set set = null;
        for (int i = 0, length = annotations.length; i < length; i++) {
            Annotation annotation = annotations[i];
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (set == null) set = new LinkedHashSet();
                set.add(annotation);
            }
        }
        return set != null ? Collections.unmodifiableSet(set)
                : Collections.EMPTY_SET;
    }
}
