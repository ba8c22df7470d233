package app.ui.profile

import android.view.ViewTreeObserver
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.tv.material3.Text
import app.ui.theme.SysalinColors
import app.ui.theme.SysalinTheme
import com.sysalin.tv.R

@Composable
fun ProfilePinOverlay(
    request: PinRequest,
    loading: Boolean,
    error: String?,
    onClearError: () -> Unit,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit
) {
    val density = LocalDensity.current
    val view = LocalView.current
    // Tracks the on-screen keyboard so the layout can compact itself while it is shown.
    val keyboardState = remember(view) { mutableStateOf(KeyboardVisibilityState(false, 0)) }
    // The listener is re-registered if the view changes and is removed on dispose. It runs on
    // every global layout pass.
    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val insets = ViewCompat.getRootWindowInsets(view)
            // With no root insets, the keyboard counts as hidden with height 0.
            keyboardState.value = KeyboardVisibilityState(
                insets?.isVisible(WindowInsetsCompat.Type.ime()) == true,
                insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            )
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
    val keyboard = keyboardState.value
    val keyboardController = LocalSoftwareKeyboardController.current

    BackHandler(onBack = onDismiss)

    // Everything keyed on request resets when a new request arrives: digits, step, errors and
    // shake.
    val focusRequester = remember(request) { FocusRequester() }
    // Every request other than SetProfilePin is handled as a verify flow.
    val isSetFlow = request is SetProfilePin
    val isVerifyFlow = !isSetFlow
    val pin = remember(request) { mutableStateOf("") }
    val confirmPin = remember(request) { mutableStateOf<String?>(null) }
    val step = remember(request) { mutableStateOf(PinStep.Create) }
    val localError = remember(request) { mutableStateOf<String?>(null) }
    val isFocused = remember(request) { mutableStateOf(false) }
    val shakeOffset = remember(request) { Animatable(0f) }
    // Caret alpha goes from 0.25 to 1 and back, so one blink cycle takes 1040 ms.
    val cursorTransition = rememberInfiniteTransition(label = "pinCursor")
    val caretAlpha by cursorTransition.animateFloat(
        initialValue = 0.25f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 520),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pinCursorAlpha"
    )

    // In the set flow the local mismatch message wins over the external error. The verify flows
    // only ever show the external error.
    val message = if (isSetFlow) localError.value ?: error else error
    val hasMessage = !message.isNullOrEmpty()
    val mismatchMessage = stringResource(R.string.profile_pin_overlay_mismatch)
    // While the keyboard is shown, text and spacing shrink and the column aligns to the top
    // instead of the center.
    val compactForKeyboard = keyboard.isVisible
    val pinHeaderFontSize by animateFloatAsState(
        targetValue = if (compactForKeyboard) 28f else 42f,
        animationSpec = tween(durationMillis = 180),
        label = "pinHeaderFontSize"
    )
    val pinHeaderLineHeight by animateFloatAsState(
        targetValue = if (compactForKeyboard) 34f else 48f,
        animationSpec = tween(durationMillis = 180),
        label = "pinHeaderLineHeight"
    )
    val pinHelperFontSize by animateFloatAsState(
        targetValue = if (compactForKeyboard) 16f else 18f,
        animationSpec = tween(durationMillis = 180),
        label = "pinSupportFontSize"
    )
    val pinOverlayTopPadding by animateDpAsState(
        targetValue = if (compactForKeyboard) 40.dp else SysalinTheme.layout.containerPadding,
        animationSpec = tween(durationMillis = 180),
        label = "pinOverlayTopPadding"
    )
    val pinHeaderSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) 10.dp else PinHeadingGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinHeadingGap"
    )
    val pinBoxesTopSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) SysalinTheme.layout.contentSpacing else PinBoxesGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinBoxesGap"
    )
    val pinMessageTopSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) 18.dp else PinSupportGap,
        animationSpec = tween(durationMillis = 180),
        label = "pinSupportGap"
    )
    val pinMessageBottomSpacing by animateDpAsState(
        targetValue = if (compactForKeyboard) 10.dp else 14.dp,
        animationSpec = tween(durationMillis = 180),
        label = "pinBackHintGap"
    )
    // Keeps the content above the on-screen keyboard when it is shown.
    val pinHintTopSpacing = if (keyboard.isVisible) with(density) { keyboard.heightPx.toDp() } + 28.dp else 28.dp

    // Focus and the keyboard are requested each time a new request arrives.
    LaunchedEffect(request) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // Keyed on the error value, so the same error text twice in a row does not shake again. A
    // non-empty error clears the typed digits.
    LaunchedEffect(error) {
        if (!error.isNullOrEmpty()) {
            pin.value = ""
            // Each offset takes 50 ms, so the shake lasts 250 ms and always ends back at 0.
            for (offset in listOf(-18f, 14f, -10f, 8f, 0f)) {
                shakeOffset.animateTo(offset, tween(durationMillis = 50))
            }
        }
    }

    // Runs again whenever the entry, the step or loading changes. Nothing happens until the PIN
    // reaches PROFILE_PIN_LENGTH digits and no submission is in progress.
    LaunchedEffect(pin.value, step.value, loading) {
        if (loading || pin.value.length < PROFILE_PIN_LENGTH) return@LaunchedEffect

        when {
            isVerifyFlow -> onSubmit(pin.value)
            // First pass of the set flow. The entry is kept in confirmPin and the field is cleared
            // so the same PIN can be typed again to confirm it.
            step.value == PinStep.Create -> {
                confirmPin.value = pin.value
                pin.value = ""
                localError.value = null
                step.value = PinStep.Confirm
            }
            // Both entries match, so the PIN is handed to onSubmit.
            confirmPin.value == pin.value -> {
                localError.value = null
                onSubmit(pin.value)
            }
            else -> {
                localError.value = mismatchMessage
                confirmPin.value = null
                pin.value = ""
                step.value = PinStep.Create
                for (offset in listOf(-18f, 14f, -10f, 8f, 0f)) {
                    shakeOffset.animateTo(offset, tween(durationMillis = 50))
                }
            }
        }
    }

    val heading = when (request) {
        is UnlockProfile -> stringResource(R.string.profile_pin_overlay_unlock_heading, request.profile.name)
        is VerifyCurrentPin -> stringResource(R.string.profile_pin_overlay_change_verify_heading, request.profile.name)
        is VerifyCurrentForRemove -> stringResource(R.string.profile_pin_overlay_remove_verify_heading, request.profile.name)
        is VerifyCurrentForDelete -> stringResource(R.string.profile_pin_overlay_delete_verify_heading, request.profile.name)
        else -> {
            // The set flow heading follows the step: it names the profile while creating, then
            // switches to the confirm heading.
            when (step.value) {
                PinStep.Confirm -> stringResource(R.string.profile_pin_overlay_confirm_heading)
                else -> stringResource(R.string.profile_pin_overlay_set_heading, request.profile.name)
            }
        }
    }
    // Priority order: any message, then the loading text, then the support text for the request,
    // then the step text.
    val helper = when {
        !message.isNullOrEmpty() -> message
        // Verify flows show "verifying" while loading. The set flow shows "saving".
        loading && !isSetFlow -> stringResource(R.string.profile_pin_verifying)
        loading -> stringResource(R.string.action_saving)
        request is UnlockProfile -> stringResource(R.string.profile_pin_overlay_unlock_support)
        request is VerifyCurrentPin -> stringResource(R.string.profile_pin_overlay_change_verify_support)
        request is VerifyCurrentForRemove -> stringResource(R.string.profile_pin_overlay_remove_verify_support)
        request is VerifyCurrentForDelete -> stringResource(R.string.profile_pin_overlay_delete_verify_support)
        step.value == PinStep.Confirm -> stringResource(R.string.profile_pin_overlay_confirm_support)
        else -> stringResource(R.string.profile_pin_overlay_set_support)
    }
    val messageColor = if (hasMessage) {
        Color(0xFFFF8E8E)
    } else {
        SysalinColors.TextSecondary
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // A tap anywhere refocuses the hidden field and reopens the keyboard, because the
                // field itself cannot be seen.
                detectTapGestures {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
            }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false

                when (keyEvent.key) {
                    // Key-based dismissal in addition to BackHandler, for Back and Escape presses
                    // delivered as key events.
                    Key.Back, Key.Escape -> {
                        onDismiss()
                        true
                    }
                    // Confirm keys only bring the keyboard back. Submission happens automatically
                    // once the PIN is full.
                    Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                        focusRequester.requestFocus()
                        keyboardController?.show()
                        true
                    }
                    // Consumed even while loading so the key never reaches the text field.
                    Key.Backspace, Key.Delete -> {
                        if (!loading) {
                            pin.value = pin.value.dropLast(1)
                        }
                        true
                    }
                    else -> {
                        // Hardware digit keys are taken here and consumed, so the focused text
                        // field does not get the same digit a second time. Returning false lets
                        // other keys pass on.
                        val digit = keyEvent.nativeKeyEvent.unicodeChar.toChar()
                        if (loading || !digit.isDigit() || pin.value.length >= PROFILE_PIN_LENGTH) {
                            false
                        } else {
                            // A new digit clears the external error. The local mismatch message is
                            // cleared only in the set flow.
                            if (error != null) onClearError()
                            if (!isVerifyFlow) localError.value = null
                            pin.value += digit
                            true
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PinOverlayHorizontalPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = if (compactForKeyboard) Arrangement.Top else Arrangement.Center
        ) {
            Spacer(modifier = Modifier.height(pinOverlayTopPadding))
            Spacer(modifier = Modifier.height(pinHeaderSpacing))

            Text(
                text = heading,
                color = SysalinColors.TextPrimary,
                fontSize = pinHeaderFontSize.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = pinHeaderLineHeight.sp
            )

            Spacer(modifier = Modifier.height(pinBoxesTopSpacing))

            PinInputBoxes(
                pin.value,
                loading,
                hasMessage,
                isFocused.value,
                caretAlpha,
                compactForKeyboard,
                Modifier.graphicsLayer { translationX = shakeOffset.value }
            )

            Spacer(modifier = Modifier.height(pinMessageTopSpacing))

            Text(
                text = helper,
                modifier = Modifier
                    .padding(vertical = PinSupportVerticalPadding)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                color = messageColor,
                fontSize = pinHelperFontSize.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
            // The forgot hint appears only for the verify requests, never while setting a PIN.
            if (request is UnlockProfile || request is VerifyCurrentPin ||
                request is VerifyCurrentForRemove || request is VerifyCurrentForDelete
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.profile_pin_overlay_forgot_hint),
                    modifier = Modifier.padding(vertical = PinSupportVerticalPadding),
                    color = SysalinColors.TextTertiary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            }
            Spacer(modifier = Modifier.height(pinMessageBottomSpacing))
            Text(
                text = stringResource(R.string.profile_pin_overlay_back_hint),
                color = SysalinColors.TextTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(pinHintTopSpacing))
        }

        // Invisible text field that receives the digits typed on the on-screen keyboard.
        val pinFieldDescription = stringResource(R.string.profile_pin_enter)
        // Fully transparent but still sized and focusable, so it can take focus and receive input
        // from the on-screen keyboard.
        BasicTextField(
            value = pin.value,
            onValueChange = { newValue ->
                if (!loading) {
                    if (error != null) onClearError()
                    if (!isVerifyFlow) localError.value = null
                    // Non-digits are dropped before the cap, so input "1a2b3" becomes "123", then
                    // at most PROFILE_PIN_LENGTH digits are kept.
                    pin.value = newValue.filter { it.isDigit() }.take(PROFILE_PIN_LENGTH)
                }
            },
            modifier = Modifier
                .size(SysalinTheme.layout.minimumSize)
                .graphicsLayer { alpha = 0f }
                .semantics { contentDescription = pinFieldDescription }
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused.value = it.isFocused },
            textStyle = TextStyle(color = Color.Transparent),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            cursorBrush = SolidColor(Color.Transparent)
        )
    }
}
