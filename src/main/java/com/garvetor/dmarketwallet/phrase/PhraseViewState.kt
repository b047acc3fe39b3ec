/*
 * Describes what the phrase screen shows: warning and spinner visibility, the words, whether the
 * next step is enabled, and the step position.
 */
package com.garvetor.dmarketwallet.phrase

import com.garvetor.dmarketwallet.base.ViewState

data class PhraseViewState(
    val isScreenshotWarningVisible: Boolean,
    val isLoadingVisible: Boolean,
    val wordList: List<String>?,
    val isNextStepEnabled: Boolean,
    val stepNumber: Int,
    val stepCount: Int
) : ViewState
