package com.sysalin.tv.data.local

/** Whether the streams screen waits for a choice or plays the first stream found. */
enum class AutoplayMode { MANUAL, FIRST_STREAM }
