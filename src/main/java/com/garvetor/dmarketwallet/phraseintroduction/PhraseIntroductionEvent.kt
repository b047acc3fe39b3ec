package com.garvetor.dmarketwallet.phraseintroduction

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Events the view model sends to the fragment. Being sealed, its subclasses are fixed at compile
 * time.
 */
sealed class PhraseIntroductionEvent : ViewEvent()
