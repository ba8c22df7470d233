/*
 * Sends authenticated API requests through a retrying runner, taking tokens from the auth provider
 * and re-authorizing once when the server answers 401. get and post both go through request, which
 * tags each call with a rate-limit key built from the stored user id, or from the profile and
 * scope when no user is stored. A second 401 marks the account revoked in the repository and
 * throws. fetchUser validates and saves the user, moves the runner's reset time onto the user key,
 * then notifies listeners.
 */
package app.privavia

import kotlinx.serialization.json.Json

internal class AuthorizedHttpClient(
    private val http: RetryingRequestRunner,
    private val auth: AuthProvider,
    val store: PrivaViaAccountRepository,
) {
    /**
     * Unknown fields are skipped and unusable values fall back to defaults, but the JSON syntax
     * itself is parsed strictly.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = false
    }

    suspend fun get(
        path: String,
        query: Map<String, String> = emptyMap(),
        scope: AccountScope,
    ): PrivaViaHttpResponse = request(HttpMethod2.GET, path, query, "", scope)

    suspend fun post(
        path: String,
        jsonBody: String,
        scope: AccountScope,
    ): PrivaViaHttpResponse = request(HttpMethod2.POST, path, body = jsonBody, scope = scope)

    suspend fun request(
        method: HttpMethod2,
        path: String,
        query: Map<String, String> = emptyMap(),
        body: String,
        scope: AccountScope,
        extraOkStatuses: Set<Int> = emptySet(),
    ): PrivaViaHttpResponse {
        // The first authorization passes null as the previous token; a retry after a 401 passes
        // the rejected token instead.
        var authorization = auth.authorize(scope, null)
        // There are at most two attempts: attempt 0 may re-authorize on a 401, and attempt 1
        // either returns or throws.
        repeat(2) { attempt ->
            val response = http.executeWithRetry(
                PrivaViaHttpRequest(
                    method = method,
                    path = path,
                    query = query,
                    body = body,
                    accessToken = authorization.tokens.accessToken,
                    limitKey = profileKey(scope),
                ),
            ) {
                profileKey(scope)
            }
            if (response.status == 401) {
                // A second 401 after re-authorizing means access was revoked.
                if (attempt == 1) {
                    store.updateIfAccount(scope, AuthErrorCode.AUTHORIZATION_REVOKED, authorization.tokens.accessToken)
                    throw PrivaViaApiException(AuthErrorCode.AUTHORIZATION_REVOKED)
                }
                authorization = auth.authorize(scope, authorization.tokens.accessToken)
                return@repeat
            }
            // For example, a 404 is accepted only when the caller lists it in extraOkStatuses.
            if ((response.status !in 200..299) && response.status !in extraOkStatuses) {
                throw HttpException(response.status, response.errorCode)
            }
            return response
        }
        // Both attempts always return or throw before this point, so this line only gives the
        // function a final statement.
        throw PrivaViaApiException(AuthErrorCode.AUTHORIZATION_REVOKED)
    }

    /**
     * For example, this yields "user:42" once a user with id 42 is stored, and "profile:7:read"
     * before then.
     */
    private fun profileKey(scope: AccountScope): String =
        store.stateFlow.value.user?.id
            ?.toString()
            ?.let { "user:$it" }
            ?: "profile:${scope.profileId}:${scope.scopeName}"

    suspend fun fetchUser(scope: AccountScope): PrivaViaUser {
        // The key is captured before saveUser because profileKey reads the stored user, which
        // saving may replace.
        val previousKey = profileKey(scope)
        val response = get("/user", scope = scope)
        val user = runCatching {
            json.decodeFromString(PrivaViaUser.serializer(), response.body)
        }.getOrElse { throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE) }
        val id = user.id
        // A missing, zero or negative id counts as a malformed response.
        if (id == null || id <= 0L) {
            throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        }
        store.saveUser(user, scope)
        // Move state kept under the profile key over to the user key.
        http.transferResetTime(previousKey, "user:${user.id}")
        store.notifyChanged(scope)
        return user
    }
}
