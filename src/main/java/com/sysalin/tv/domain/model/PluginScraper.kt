package com.sysalin.tv.domain.model

/** The name app.dialogs.PluginUiStateCombiner gives a plugin repository's scraper: the same kind as ScraperInfo, which the other files name. */
typealias PluginScraper = ScraperInfo
