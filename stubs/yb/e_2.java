// Stands in for Hilt's ActivityRetainedComponent entry point marker (minified yb.e_2).
package yb;

public interface e_2 {
}
