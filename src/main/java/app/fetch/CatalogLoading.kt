/*
 * The loading state of an AddonResult, typed Nothing to fit any result.
 */
package app.fetch

object CatalogLoading : AddonResult<Nothing>()
