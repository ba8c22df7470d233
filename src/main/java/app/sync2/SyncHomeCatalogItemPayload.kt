package app.sync2

import kotlinx.serialization.Serializable

/** One home catalog row of a SyncHomeCatalogPayload; no file reads its fields. */
@Serializable
class SyncHomeCatalogItemPayload
