// Stands in for Hilt's ActivityComponent marker (minified xb.a_2).
package xb;

public interface a_2 {
}
