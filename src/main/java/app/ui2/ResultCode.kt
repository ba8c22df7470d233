package app.ui2

/**
 * Where one source's load stands, as a source chip shows it (SourceChipItem.status): still loading,
 * answered, or failed. The player's stream loader names the same states ChipStatus.
 */
enum class ResultCode {
    LOADING,
    SUCCESS,
    ERROR,
}

/** The name SourceChipItem gives a chip's status type. */
typealias FocusableHost = ResultCode
