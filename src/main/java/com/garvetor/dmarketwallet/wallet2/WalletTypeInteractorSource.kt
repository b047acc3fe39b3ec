package com.garvetor.dmarketwallet.wallet2

/**
 * The wallet type screen's source under the name its implementation gives it.
 */
interface WalletTypeInteractorSource : ScheduleSource
