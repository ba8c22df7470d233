package app.settings

/**
 * The detail-page and release events of the layout settings screen (trailer autoplay, external
 * meta addon, release dates, next up); one kind of [AccountItem], handed to the same onEvent.
 */
abstract class DetailPageAction : AccountItem()
