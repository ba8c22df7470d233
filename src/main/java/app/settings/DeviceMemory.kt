package app.settings

/**
 * Base of the rating-provider toggle events (ToggleMal, ToggleTmdb, ToggleImdb, ...), one a
 * provider, that the PrivaVia settings send to their view model's onEvent. Its companion holds
 * the settings helpers that the code calls on DeviceMemory.
 */
abstract class DeviceMemory {
    companion object
}
