/*
 * Snapshot the restore screen draws from: whether input is allowed, one error per word field, the
 * current hint list or null, and the step position. Because errorStates is an array, equals
 * compares its content rather than its reference.
 */
package com.garvetor.dmarketwallet.restorephrase

import com.garvetor.dmarketwallet.base.ViewState

data class RestorePhraseViewState constructor(
    val isInputEnabled: Boolean,
    val errorStates: Array<WordErrorState>,
    val wordHintList: List<String>?,
    val wordsCount: Int,
    val stepNumber: Int,
    val stepCount: Int
) : ViewState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RestorePhraseViewState

        if (!errorStates.contentEquals(other.errorStates)) return false
        if (wordHintList != other.wordHintList) return false
        if (isInputEnabled != other.isInputEnabled) return false
        if (wordsCount != other.wordsCount) return false
        if (stepNumber != other.stepNumber) return false
        if (stepCount != other.stepCount) return false

        return true
    }

    /**
     * Hashes only the errors and the hints, so states that differ only in other fields hash alike
     * but remain unequal under equals.
     */
    override fun hashCode(): Int {
        var result = errorStates.contentHashCode()
        result = 31 * result + (wordHintList?.hashCode() ?: 0)
        return result
    }

    enum class WordErrorState {
        NONE, MANDATORY, WRONG_WORD
    }
}
