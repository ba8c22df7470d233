package app.player

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.util.Log

/**
 * Follows the audio output route (AudioDeviceListener reports devices coming and going) and hands
 * the player the route its sound now takes, whose stored audio delay then applies.
 */
internal object AudioRouteHandler {

    fun handleDevices(owner: PlayerViewModel, change: String, devices: Array<AudioDeviceInfo>) {
        Log.d("PlayerViewModel", "audio devices $change: ${devices.joinToString { typeName(it.type) }}")
        currentRoute(owner.appContext)?.let(owner::applyAudioRoute)
    }

    /**
     * The output the sound takes: a connected Bluetooth, USB or wired output before HDMI, and HDMI
     * before the built-in speaker. Null when the device lists no output.
     */
    fun currentRoute(context: Context): AudioOutputRoute? {
        val manager = context.getSystemService(AudioManager::class.java) ?: return null
        val device = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .minByOrNull { priority(it.type) } ?: return null
        val type = typeName(device.type)
        val product = device.productName?.toString()?.trim().orEmpty()
        return AudioOutputRoute(
            key = if (product.isEmpty()) type else "$type:$product",
            label = product.ifEmpty { type },
            isBluetooth = type == "bluetooth",
            isUsb = type == "usb",
        )
    }

    private fun priority(type: Int): Int = when (typeName(type)) {
        "bluetooth" -> 0
        "usb" -> 1
        "wired" -> 2
        "hdmi" -> 3
        "speaker" -> 5
        else -> 6
    }

    private fun typeName(type: Int): String = when (type) {
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
        AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_BLE_SPEAKER -> "bluetooth"
        AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_USB_ACCESSORY -> "usb"
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_LINE_ANALOG -> "wired"
        AudioDeviceInfo.TYPE_HDMI, AudioDeviceInfo.TYPE_HDMI_ARC, AudioDeviceInfo.TYPE_HDMI_EARC -> "hdmi"
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "speaker"
        else -> "output$type"
    }
}
