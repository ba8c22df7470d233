package event

/** An event the stream screen sends to its view model (app.catalog.prefetch.StreamScreenViewModel.send). */
abstract class ScreenEvent
