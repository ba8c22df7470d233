// Stands in for Hilt's FragmentComponent builder entry point marker (minified xb.g_2).
package xb;

public interface g_2 {
}
