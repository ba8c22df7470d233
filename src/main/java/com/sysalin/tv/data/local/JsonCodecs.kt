package com.sysalin.tv.data.local

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** The encode calls of the settings writer (PreferencesUpdateLambda) on the stores' Json codec. */
fun Json.encodeList(list: List<String>): String = encodeToString(list)

fun <T> Json.encode(serializer: SerializationStrategy<T>, value: T): String = encodeToString(serializer, value)
