// Only a frame for index 0 of com.sysalin.tv.data.local.ThemeSettingsFlowLambda (ThemeSettingsFlowLambda.kt) moved
// aside unchanged: it maps the store through left-out BooleanMappedFlow, whose collector BooleanCollector is in no
// file (see leftout.txt); the function and when lines around it are only a frame.
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun ThemeSettingsFlowLambda.invokePending(collector: FlowCollector<Any?>, data: Flow<*>) {
        when (index) {
            0 -> collector.emitAll(BooleanMappedFlow(data, repository, 1))
        }
}
