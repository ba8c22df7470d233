package app.sync2

/** A journaled mark as it is stored: the mark's [key] and the mark itself. */
class OptionLambda<K, V>(val key: K, val value: V)
