package com.zalverel.ui

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

// A shared flow rather than a state flow, so a state equal to the last one is still delivered.
abstract class BaseViewModel<S>(initial: S) : ViewModel() {
    private val mutableState = MutableSharedFlow<S>(replay = 1, extraBufferCapacity = 64)
    val state: Flow<S> = mutableState

    init {
        emitState(initial)
    }

    protected fun emitState(state: S) {
        mutableState.tryEmit(state)
    }
}
