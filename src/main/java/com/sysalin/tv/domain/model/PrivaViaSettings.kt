package com.sysalin.tv.domain.model

/** The user's PrivaVia ratings settings: the API key its requests carry. */
data class PrivaViaSettings(val apiKey: String = "")
