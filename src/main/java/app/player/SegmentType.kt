package app.player

/**
 * What a chapter's title marks it as (the IntroPatterns it matches); typeName is the skip type a
 * segment built from it carries, as the skip button reads it.
 */
enum class SegmentType(val typeName: String) {
    OPENING("opening"),
    ENDING("ending"),
    RECAP("recap"),
    INTRO("intro"),
    POST_CREDITS("post-credits"),
}
