/*
 * Names a read-only map interface that adds no members.
 */
package app.mapping

interface ReadOnlyMapType<K, V> : Map<K, V>
