package com.sysalin.tv.domain.model

/** Where a shuffled episode was picked; each surface keeps its own pick. */
enum class ShuffleSurface { DETAIL, PLAYBACK }
