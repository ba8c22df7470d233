// Stands in for Hilt's GeneratedComponent marker (minified ac.a_2).
package ac;

public interface a_2 {
}
