// Stand-in name for javax.inject.Provider (renamed inject.Provider, as the generated factories import it): the same interface.
package inject;

public interface Provider<T> extends javax.inject.Provider<T> {
}
