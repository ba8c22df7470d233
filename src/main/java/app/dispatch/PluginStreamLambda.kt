/*
 * Works as a suspend block over a CoroutineScope, with three behaviours chosen by caseIndex, which
 * one of three public constructors fixes. Case 0 fetches a watch-party preview on the manager's
 * dispatcher, clears the loading flag, then either publishes the preview and moves focus or plays
 * an error shake. Case 1 scrolls two lazy lists to the entries matching label and videoId, waits
 * one frame, then requests focus on one of two targets. The last case refreshes home state through
 * seven shared MutableStates and bumps a refresh count when step is positive. Every field is
 * nullable and is read with !!, so each constructor must set every field its branch reads.
 */
package app.dispatch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.ui.detail.AddonRepository
import app.ui.detail.HomeScreenComposables
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import party.JoinError
import party.PartyPreview
import party.PartyUtils
import party.WatchPartyManager

/**
 * Private so that only the three typed constructors can build it; a field that its branch reads
 * but that was left null would throw NullPointerException at the !! read.
 */
class PluginStreamLambda private constructor(
    private val caseIndex: Int,
    private val step: Int = 0,
    private val owner: androidx.lifecycle.x_2? = null,
    private val label: Int? = null,
    private val videoId: String? = null,
    private val partyCode: String? = null,
    private val navigator: FocusRequester? = null,
    private val stateHolder: FocusRequester? = null,
    private val source: WatchPartyManager? = null,
    private val loadingState: MutableState<Boolean>? = null,
    private val resultState: MutableState<PartyPreview?>? = null,
    private val statusState: MutableState<JoinError?>? = null,
    private val shakeAnimation: v.c_2? = null,
    private val stateList: List<Video>? = null,
    private val keys: List<Int>? = null,
    private val lazyA: LazyListState? = null,
    private val lazyB: LazyListState? = null,
    private val firstState: MutableState<*>? = null,
    private val secondState: MutableState<*>? = null,
    private val thirdState: MutableState<*>? = null,
    private val fourthState: MutableState<*>? = null,
    private val fifthState: MutableState<*>? = null,
    private val sixthState: MutableState<*>? = null,
    private val seventhState: MutableState<*>? = null,
    private val counter: g1.o1_2? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Sets up the party-preview branch; partyCode may be null and is passed unchanged into the
     * block that runs on the manager's dispatcher.
     */
    constructor(
        source: WatchPartyManager,
        partyCode: String?,
        navigator: FocusRequester,
        loadingState: MutableState<Boolean>,
        resultState: MutableState<PartyPreview?>,
        statusState: MutableState<JoinError?>,
        shakeAnimation: v.c_2,
    ) : this(
        caseIndex = 0,
        partyCode = partyCode,
        navigator = navigator,
        source = source,
        loadingState = loadingState,
        resultState = resultState,
        statusState = statusState,
        shakeAnimation = shakeAnimation,
    )

    /**
     * Sets up the scroll-and-focus branch; a null label or videoId only skips the matching scroll,
     * and a null videoId also sends focus to stateHolder.
     */
    constructor(
        label: Int?,
        videoId: String?,
        stateList: List<Video>,
        navigator: FocusRequester,
        stateHolder: FocusRequester,
        keys: List<Int>,
        lazyA: LazyListState,
        lazyB: LazyListState,
    ) : this(
        caseIndex = 1,
        label = label,
        videoId = videoId,
        navigator = navigator,
        stateHolder = stateHolder,
        stateList = stateList,
        keys = keys,
        lazyA = lazyA,
        lazyB = lazyB,
    )

    /**
     * Sets up the home-refresh branch; step decides whether anything runs at all.
     */
    constructor(
        step: Int,
        owner: androidx.lifecycle.x_2,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
        sixthState: MutableState<*>,
        seventhState: MutableState<*>,
        counter: g1.o1_2,
    ) : this(
        caseIndex = 2,
        step = step,
        owner = owner,
        firstState = firstState,
        secondState = secondState,
        thirdState = thirdState,
        fourthState = fourthState,
        fifthState = fifthState,
        sixthState = sixthState,
        seventhState = seventhState,
        counter = counter,
    )

    /**
     * Delegates to invokeSuspend so the instance can be used directly wherever a suspend
     * (CoroutineScope) -> Unit is expected.
     */
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend(scope)

    suspend fun invokeSuspend(scope: Any?) {
        when (caseIndex) {
            // Loads the party preview, then shows it or the join error
            0 -> {
                val manager = source!!
                // withContext suspends until the block finishes on manager.dispatcher, and the
                // cast throws ClassCastException if the block returns any other type.
                val preview = withContext(manager.dispatcher, ClearCredentialsBlock(19, manager, partyCode)) as PartyPreview
                // The loading flag is cleared on every path once the fetch returns, but stays set
                // if the block throws.
                loadingState!!.value = false
                val error = PartyUtils.parseErrorCode(preview.error)
                // The preview is shown only when no error code parses and media is present; a null
                // error with null media falls through both branches and changes nothing.
                if (error == null && preview.media != null) {
                    resultState!!.value = preview
                    val memberCount = preview.memberCount
                    val maxMembers = preview.maxMembers
                    // Full needs a positive limit that memberCount has reached: maxMembers 4 with
                    // memberCount 4 gives Full, while maxMembers 0 never does, and the preview
                    // stays published alongside the status.
                    if (1 <= maxMembers && maxMembers <= memberCount) {
                        statusState!!.value = JoinError.Full
                    }
                    val nav = navigator!!
                    AddonRepository.requestFocusDelayed(2, nav)
                } else if (error != null && error != JoinError.Network) {
                    animateErrorShake(shakeAnimation!!, statusState!!, error)
                }
            }
            // Scrolls both lists to the selected entries, then moves focus
            1 -> {
                val group = stateList!!
                val selectedKey = videoId
                val firstKey = label
                if (firstKey != null) {
                    // indexOf returns the first position of label in keys, or -1, which skips the
                    // scroll: keys [5, 9, 12] with label 9 scrolls lazyA to item 1.
                    val pos = keys!!.indexOf(firstKey)
                    if (pos >= 0) {
                        lazyA!!.scrollToItem(pos, 0)
                    }
                }

                if (selectedKey != null) {
                    // Linear search where idx counts the videos passed before a match and becomes
                    // -1 when the list runs out: ids [a, b, c] with selectedKey b stops at idx 1.
                    var idx = 0
                    val it = group.iterator()
                    while (true) {
                        if (!it.hasNext()) {
                            idx = -1
                            break
                        }
                        if (it.next().id != selectedKey) {
                            idx++
                            continue
                        } else {
                            break
                        }
                    }
                    if (idx >= 0) {
                        lazyB!!.scrollToItem(idx, 0)
                    }
                }

                // Waits for the next frame before moving focus
                withFrameNanos { }

                // Scans the list again only to learn whether any video has the selected id; the
                // labelled outer loop runs once, so the result equals idx >= 0 from the search
                // above.
                val containsSelected = if (selectedKey != null) {
                    var match = -1

                    outer@ while (true) {
                        val iterator = group.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().id == selectedKey) {
                                match = 1
                                break@outer
                            }
                        }
                        break
                    }

                    match == 1
                } else {
                    false
                }

                // Focus goes to navigator only when the selected video is in the list; otherwise,
                // and whenever videoId is null, it goes to stateHolder.
                if (!containsSelected) {
                    stateHolder!!.requestFocus()
                } else {
                    navigator!!.requestFocus()
                }
            }
            else -> {
                // A step of zero or less leaves the state and the count untouched.
                if (step > 0) {
                    val mgr = owner!!
                    HomeScreenComposables.refreshHomeState(
                        mgr,
                        firstState!!,
                        secondState!!,
                        thirdState!!,
                        fourthState!!,
                        fifthState!!,
                        sixthState!!,
                        seventhState!!,
                    )
                    val count = counter!!
                    // Passes one more than count.h() together with count itself, and runs only
                    // after refreshHomeState has returned.
                    HomeScreenComposables.setRefreshCount(count.h() + 1, count)
                }
            }
        }
    }
}
