package party

/**
 * Why joining a party failed; built from a server error code by JoinError(code).
 */
enum class JoinError { RateLimited, NotFound, Full, Ended, Removed, Unavailable, Network, SignInRequired }
