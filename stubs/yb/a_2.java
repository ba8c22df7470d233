// Stands in for Hilt's ActivityRetainedComponent marker (minified yb.a_2).
package yb;

public interface a_2 {
}
