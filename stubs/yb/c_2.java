// Stands in for Hilt's SingletonComponent marker (minified yb.c_2).
package yb;

public interface c_2 {
}
