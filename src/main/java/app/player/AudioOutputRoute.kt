/*
 * Immutable description of an audio output route, flagged as Bluetooth or USB.
 */
package app.player

internal data class AudioOutputRoute(
  val key: String,
  val label: String,
  val isBluetooth: Boolean,
  val isUsb: Boolean,
)
