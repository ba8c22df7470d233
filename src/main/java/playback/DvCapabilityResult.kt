/*
 * Holds a DolbyVisionMode decision together with the display HDR support, codec profile support,
 * device brand, bridge readiness and API level that were gathered alongside it.
 */
package playback

import com.sysalin.tv.data.local.DolbyVisionMode

/**
 * Result object containing all capability checks.
 */
internal data class DvCapabilityResult(
    val decision: DolbyVisionMode,
    val hdrCapsKnown: Boolean,
    val displayDv: Boolean,
    val displayHdr10: Boolean,
    val displayHdr10Plus: Boolean,
    val displayHlg: Boolean,
    val codecSupportsDvheDtb: Boolean,
    val codecSupportsDvheStn: Boolean,
    val codecSupportsDvheSt: Boolean,
    val isAmazonFireTv: Boolean,
    val isSamsung: Boolean,
    val isXiaomi: Boolean,
    val bridgeReady: Boolean,
    val apiLevel: Int
) {
    /**
     * Prints every field by name in declaration order. The prefix is "Result(" instead of the
     * class name that the generated data-class text would use.
     */
    override fun toString(): String =
        "Result(decision=$decision, hdrCapsKnown=$hdrCapsKnown, displayDv=$displayDv, " +
            "displayHdr10=$displayHdr10, displayHdr10Plus=$displayHdr10Plus, displayHlg=$displayHlg, " +
            "codecSupportsDvheDtb=$codecSupportsDvheDtb, codecSupportsDvheStn=$codecSupportsDvheStn, " +
            "codecSupportsDvheSt=$codecSupportsDvheSt, isAmazonFireTv=$isAmazonFireTv, isSamsung=$isSamsung, " +
            "isXiaomi=$isXiaomi, bridgeReady=$bridgeReady, apiLevel=$apiLevel)"
}
