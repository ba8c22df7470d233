package com.sysalin.tv.core.plugin

/**
 * What happened while a scraper was tested, one line a step.
 */
data class TestDiagnostics(val steps: List<String>)
