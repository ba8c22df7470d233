/*
 * Names a mutable map interface that adds no members.
 */
package app.mapping

interface MutableMapType<K, V> : MutableMap<K, V>
