package app.ixrivo

/** Where the Ixrivo sync keeps each profile's snapshot and playback value (IxrivoStore). */
interface IxrivoSyncStore
