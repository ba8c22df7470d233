package com.sysalin.tv.core.server

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's address on the local network, for URLs a phone on the same network can open.
 */
object DeviceIpAddress {
    /**
     * IPv4 address of an interface that is up and not loopback, a site-local one first; null when
     * there is none.
     */
    fun get(@Suppress("UNUSED_PARAMETER") context: Context): String? = runCatching {
        val addresses = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .filterIsInstance<Inet4Address>()
        (addresses.firstOrNull { it.isSiteLocalAddress } ?: addresses.firstOrNull())?.hostAddress
    }.getOrNull()
}
