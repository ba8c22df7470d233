package com.sysalin.tv.domain.model

/** One extra argument a catalog takes ("search", "genre", "skip"), with its allowed values. */
data class CatalogExtra(
    val name: String,
    val isRequired: Boolean = false,
    val options: List<String>? = null,
)
