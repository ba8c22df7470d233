package com.sysalin.tv.data.local

/** The subtitle settings the player's subtitle overlay draws with, as its callers name them: the stored style (SubtitleStyleSettings). */
interface SubtitleSettings
