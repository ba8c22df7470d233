// Stands in for Dagger's Provider (minified bc.c_2).
package bc;

public interface c_2 {
    Object get();
}
