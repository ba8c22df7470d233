package app.auth

/** A non-2xx answer from an auth endpoint, with its status code and body. */
class AuthHttpException(
    val endpoint: String,
    val statusCode: Int,
    val body: String,
) : Exception("Auth request to $endpoint failed with HTTP $statusCode")
