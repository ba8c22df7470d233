package com.sysalin.tv.data.local

/** The connection settings preset streams load with; BALANCED when unset or unknown. */
enum class NetworkProfile { BALANCED, LOW_BANDWIDTH, HIGH_THROUGHPUT, CUSTOM }
