package app.ui.detail

// The event families of the details screen (MetaDetailsViewModel's events), each the base of the
// data events its file names.

/** Events of the episode list (restoring focus to an episode, ...). */
abstract class EpisodeAction

/** Events of the comments, the list-membership pickers and the seasons (tabs and watched marks). */
abstract class DetailEvent

/** Events of the hero block (marking earlier episodes watched, ...). */
abstract class MetaDetailsHeroContract
