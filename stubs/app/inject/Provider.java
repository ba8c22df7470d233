// Stands in for Dagger's dagger.internal.Provider, under the name the component uses.
package app.inject;

public interface Provider extends bc.c_2 {
}
