package com.sysalin.tv

import java.lang.reflect.Method
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.TestLifecycleApplication

/**
 * The application Robolectric starts for each test in place of [SysalinApplication] (its "Test" + name rule): the
 * same app, whose start-up channel sync ends with the test. Every test gets a new application in one JVM; a sync
 * left running would write into the next test's TV provider.
 */
open class TestSysalinApplication : SysalinApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        val job = runCatching { tvChannelSync.scope.coroutineContext.job }.getOrNull() ?: return
        runBlocking { withTimeoutOrNull(10_000) { job.cancelAndJoin() } }
    }
}
