package app.settings

/** Phase of the network speed test (SpeedTestRunner): latency, then download, then done or failed. */
enum class SpeedTestState { Idle, TestingLatency, TestingDownload, Done, Error }

/** The speed test's phase, as the network test page (NetworkTestLambda) names it. */
typealias NetworkTestState = SpeedTestState
