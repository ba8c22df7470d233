package com.sysalin.tv.core.server

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's address on the local network, for URLs a phone on the same network can open.
 */
object DeviceIpAddress {
    /** First site-local IPv4 address of an interface that is up, or null when there is none. */
    fun get(@Suppress("UNUSED_PARAMETER") context: Context): String? = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && it.isSiteLocalAddress }
            ?.hostAddress
    }.getOrNull()
}
