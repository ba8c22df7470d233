package app.ixrivo

/** The list mutation request under the name HistoryPayloadKt.serializeToDestination builds it by. */
typealias IxrivoListMutationRequest = IxrivoListMutationRequestDto
