package com.sysalin.tv.data.local

/** The resolver used when custom DNS is on. */
enum class DnsProvider { SYSTEM, CLOUDFLARE, GOOGLE, QUAD9, ADGUARD }
