// Stand-in for coil3.fetch.Fetcher (Coil 3): what an ImageLoader's component registry holds; this loader fetches nothing.
package coil3.fetch

interface Fetcher {
    /** Makes fetchers for the data it handles. */
    interface Factory
}
