// Stands in for Hilt's ViewModelComponent marker (minified xb.e_2).
package xb;

public interface e_2 {
}
