package app.bellebex

/** What a debrid provider can do; a provider lists its own set in BellebexProvider.capabilities. */
enum class BellebexCapability {
    WelveLix,
    LocalTorrentCacheCheck,
    LocalTorrentResolve,
}
