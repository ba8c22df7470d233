package app.tuning

/**
 * The owner of readTuningCeiling, the kernel's TCP receive-buffer ceiling: the no-arg
 * app.dispatch.DispatchingFunctionReference is that bound reference, and its kind 2 runs the read.
 */
object TcpBufferTuning
