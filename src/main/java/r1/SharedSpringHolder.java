/*
 * Composition local whose default value comes from a ProvidedValueFactory created with 22.
 */
package r1;

import g1.CompositionLocal;

import app.core.ProvidedValueFactory;

public abstract class SharedSpringHolder {
    public static final CompositionLocal sharedSpring = new CompositionLocal(new ProvidedValueFactory(22));
}
