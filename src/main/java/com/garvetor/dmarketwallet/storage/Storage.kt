package com.garvetor.dmarketwallet.storage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * The system clipboard as a one-value store: save copies plain text, get reads the current text
 * ("" when the clipboard holds none), isEnabled tells whether there is text to paste.
 */
class Storage(context: Context) : KeyStorage {

    private val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    override fun isEnabled(): Boolean =
        clipboard.hasPrimaryClip() && !clipboard.primaryClip?.getItemAt(0)?.text.isNullOrEmpty()

    override fun save(value: String) {
        clipboard.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, value))
    }

    override fun get(): String =
        clipboard.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.text
            ?.toString()
            .orEmpty()

    private companion object {
        const val CLIP_LABEL = "text"
    }
}
