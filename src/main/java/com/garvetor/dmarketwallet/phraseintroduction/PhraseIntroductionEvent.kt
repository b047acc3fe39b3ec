package com.garvetor.dmarketwallet.phraseintroduction

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Events the view model sends to the fragment. Abstract rather than sealed, because its events are
 * Java classes.
 */
abstract class PhraseIntroductionEvent : ViewEvent()
