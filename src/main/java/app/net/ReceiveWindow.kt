package app.net

/**
 * The receive-window function references app.fetch.SharedValueFactory case 0 calls: the grant
 * (BufferSizer.grantFor, FunctionRefAdapter variant 2) and the tuning ceiling
 * (TcpBufferTuning.readTuningCeiling, DispatchingFunctionReference kind 2).
 */
typealias ReceiveWindowGrant = app.dispatch.FunctionRefAdapter
typealias ReceiveWindowCeiling = app.dispatch.DispatchingFunctionReference
