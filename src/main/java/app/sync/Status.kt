package app.sync

/** A status in TripleCombinerLambda's two status maps; no file names its values. */
sealed interface Status
