/*
 * Forwards each batch of audio devices that were added or removed to
 * AudioRouteHandler.handleDevices, tagged "added" or "removed", together with the owning
 * PlayerViewModel.
 */
package app.player

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

class AudioDeviceListener(val owner: PlayerViewModel) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
        AudioRouteHandler.handleDevices(owner, "added", addedDevices)
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>) {
        AudioRouteHandler.handleDevices(owner, "removed", removedDevices)
    }
}
