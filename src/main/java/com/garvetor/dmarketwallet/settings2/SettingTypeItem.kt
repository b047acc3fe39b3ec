package com.garvetor.dmarketwallet.settings2

/**
 * Settings event that carries only the SettingsPage it refers to.
 */
class SettingTypeItem(val type: SettingsPage) : SettingsEvent()

/**
 * The name SettingsFragment matches this event under.
 */
typealias SettingsTypeItem = SettingTypeItem
