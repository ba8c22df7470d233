package app.bellebex

/** How a debrid provider signs in; an API key unless the provider says otherwise. */
enum class AuthMethod {
    ApiKey,
}
