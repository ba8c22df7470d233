package app.player

/**
 * One night-mode strength of CompressorAudioProcessor: the make-up gain given to quiet passages and
 * the ratio that levels above thresholdDb are compressed with. The presets name no threshold of their
 * own, so all share one at -20 dBFS.
 */
internal class Preset(val makeupDb: Float, val ratio: Float, val thresholdDb: Float = -20f)
