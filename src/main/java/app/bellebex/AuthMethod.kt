package app.bellebex

/**
 * How a debrid provider signs in; an API key unless the provider says otherwise. The order is that of
 * app.dispatch.ActionLambda 10 (the first opens the device sign-in, the second the
 * API-key input); no provider signs in by device code yet.
 */
enum class AuthMethod {
    DeviceCode,
    ApiKey,
}
