/*
 * Builds a PKCE pair: the verifier is base64url text from 64 secure random bytes, and the
 * challenge is the unpadded base64url SHA-256 of the verifier's UTF-8 bytes.
 */
package io.github.jan.supabase.auth

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import okio.ByteString.Companion.toByteString
import app.crypto.SecureRandomHolder

@OptIn(ExperimentalEncodingApi::class)
fun generateCodeChallenge(codeVerifier: String): String {
    val sha256 = codeVerifier.encodeToByteArray().toByteString().sha256()
    // Padding is stripped from the base64url output
    return Base64.UrlSafe.encode(sha256.toByteArray()).replace("=", "")
}

@OptIn(ExperimentalEncodingApi::class)
fun generateCodeVerifier(): String {
    val bytes = ByteArray(64)
    SecureRandomHolder.secureRandom.nextBytes(bytes)
    // The verifier keeps its padding: 64 bytes encode to 86 characters plus two '='.
    return Base64.UrlSafe.encode(bytes)
}
