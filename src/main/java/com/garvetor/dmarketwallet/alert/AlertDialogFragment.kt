/*
 * Shows a configurable alert dialog whose whole setup travels as a fragment arguments Bundle
 * filled by Builder. onAttach passes the button ids, the empty-value flag and the extra data to
 * the presenter, and onViewCreated uses the same keys to show or hide the title, message, edit
 * field, error text and buttons. Button taps go to the presenter along with the entered text. The
 * presenter answers with AlertViewState, which drives the edit error, and ShowDialogEvent, which
 * swaps this dialog for another through the router. Link taps and back presses skip the presenter
 * and go straight to a Listener found on the parent fragment or the activity.
 */
package com.garvetor.dmarketwallet.alert

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment
import com.garvetor.dmarketwallet.util.showErrorText
import com.garvetor.dmarketwallet.ui.view.ErrorStateEditText
import com.garvetor.dmarketwallet.util.LinkTouchMovementMethod
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.getIntArrayOrEmpty
import com.garvetor.dmarketwallet.util.getStringArrayOrEmpty
import kotlin.reflect.KClass

/**
 * Each feature is switched on by whether its argument key exists, not by its value, so a Builder
 * setter that is never called leaves that part hidden.
 */
class AlertDialogFragment : BaseFragment<EditAlertPresenter, AlertViewState, ShowDialogEvent, DialogView>() {

    /**
     * getInt returns 0 for a missing key, and the elvis covers absent arguments, so the id is 0 by
     * default.
     */
    private val requestId by lazy { arguments?.getInt(ARG_REQUEST_ID) ?: 0 }
    /**
     * Set in onAttach and used only for link taps and back-press cancellation.
     */
    private var listener: Listener? = null

    override val viewModelClass: Class<EditAlertPresenter> = EditAlertPresenter::class.java

    override val routerClass: KClass<DialogView> = DialogView::class

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Taps outside the dialog do not dismiss it, and neither does the back key, whose press is
        // reported through BackAwareDialog.
        isCancelable = false

        // The parent fragment takes precedence over the activity; if neither implements Listener,
        // link and cancel notifications are dropped.
        listener = (parentFragment as? Listener) ?: (activity as? Listener)
        arguments?.let {
            // A button id is null exactly when that button has no text key, so the presenter can
            // tell which buttons are shown. A text given without an id falls back to 100, 200, 300
            // or 400. Builder has no action id setter, so builder-made dialogs always use 400 for
            // the action button.
            viewModel.setArguments(
                requestId = it.getInt(ARG_REQUEST_ID, 0),
                positiveButtonId =
                if (it.containsKey(ARG_POSITIVE_BUTTON_TEXT)) it.getInt(
                    ARG_POSITIVE_BUTTON_ID,
                    BUTTON_POSITIVE_DEFAULT_ID
                ) else null,
                neutralButtonId =
                if (it.containsKey(ARG_NEUTRAL_BUTTON_TEXT)) it.getInt(
                    ARG_NEUTRAL_BUTTON_ID,
                    BUTTON_NEUTRAL_DEFAULT_ID
                ) else null,
                negativeButtonId =
                if (it.containsKey(ARG_NEGATIVE_BUTTON_TEXT)) it.getInt(
                    ARG_NEGATIVE_BUTTON_ID,
                    BUTTON_NEGATIVE_DEFAULT_ID
                ) else null,
                actionButtonId =
                if (it.containsKey(ARG_ACTION_BUTTON_TEXT)) it.getInt(
                    ARG_ACTION_BUTTON_ID,
                    BUTTON_ACTION_DEFAULT_ID
                ) else null,
                emptyEditErrorEnabled = it.containsKey(ARG_EMPTY_ERROR),
                data = it.getBundle(ARG_DATA)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_alert, container, false)
    }

    /**
     * Without a context the dialog falls back to the plain DialogFragment dialog, which lacks the
     * back-press notification.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        return if (context != null) {
            BackAwareDialog(context, R.style.AppTheme_AlertDialog)
        } else super.onCreateDialog(savedInstanceState)
    }

    /**
     * Runs after the dialog window exists; clearing its default background leaves only the
     * inflated layout visible.
     */
    override fun onStart() {
        super.onStart()
        // remove dialog background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            view.findViewById<TextView>(R.id.titleTextView).run {
                isVisible = it.containsKey(ARG_TITLE)
                text = it.getString(ARG_TITLE, "")
            }
            view.findViewById<TextView>(R.id.messageTextView).run {
                // A message set to an empty string still counts as present and shows an empty
                // view.
                this.isVisible = it.containsKey(ARG_MESSAGE)

                var message: CharSequence = it.getString(ARG_MESSAGE, "")

                // Link spans win when both link and color arguments are present, and each kind
                // needs both of its keys.
                if (it.containsKey(ARG_MESSAGE_SPAN_IDS) && it.containsKey(ARG_MESSAGE_SPAN_CONTENT)) {
                    message = applyLinkSpans(
                        message,
                        it.getIntArrayOrEmpty(ARG_MESSAGE_SPAN_IDS),
                        it.getStringArrayOrEmpty(ARG_MESSAGE_SPAN_CONTENT)
                    )
                } else if (
                    it.containsKey(ARG_COLORED_MESSAGES) &&
                    it.containsKey(ARG_COLOR_IDS)
                ) {
                    message = applyColoredSpans(
                        message,
                        it.getIntArrayOrEmpty(ARG_COLOR_IDS),
                        it.getStringArrayOrEmpty(ARG_COLORED_MESSAGES)
                    )
                }
                text = message

                // A transparent highlight keeps a tapped link from flashing a selection color.
                this@AlertDialogFragment.context?.let { context ->
                    highlightColor = ContextCompat.getColor(context, R.color.transparent)
                }
                // Needed for ClickableSpan taps to reach onClick at all.
                movementMethod = LinkTouchMovementMethod()

                // The title's visibility was set a few lines above, so this extra top margin
                // applies only when both title and message are shown.
                if (view.findViewById<TextView>(R.id.titleTextView).isVisible && this.isVisible) {
                    (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        this@AlertDialogFragment.resources.getDimensionPixelSize(R.dimen.alert_message_margin_top)
                }
            }

            // Builder.setEdit always writes both keys together, so in practice the field appears
            // exactly when setEdit was called.
            val isEditEnabled = it.containsKey(ARG_EDIT_HINT) &&
                    it.containsKey(ARG_EDIT_INITIAL_VALUE)

            view.findViewById<ErrorStateEditText>(R.id.editText).run {
                isVisible = isEditEnabled
                if (isEditEnabled) {
                    // A centered message sits over the edit field.
                    view.findViewById<TextView>(R.id.messageTextView).gravity = Gravity.CENTER_HORIZONTAL

                    if (it.containsKey(ARG_EDIT_MAX_VALUE_LENGTH)) {
                        // This replaces the whole filters array, including any filters set by the
                        // layout.
                        filters =
                            arrayOf(InputFilter.LengthFilter(it.getInt(ARG_EDIT_MAX_VALUE_LENGTH)))
                    }
                    hint = it.getString(ARG_EDIT_HINT)
                    // The text is set before the text watcher is attached below, so the initial
                    // value never reaches onEditValueChanged.
                    setText(it.getString(ARG_EDIT_INITIAL_VALUE))
                    // Places the cursor after the initial value, for example at 5 for "hello".
                    setSelection(text?.length ?: 0)
                }
            }

            // Hidden at first whatever the arguments say; from here on onViewState alone decides
            // whether it is visible.
            view.findViewById<TextView>(R.id.editErrorTextView).run {
                isVisible = false
                if (isEditEnabled && it.containsKey(ARG_EMPTY_ERROR)) {
                    text = it.getString(ARG_EMPTY_ERROR)
                    this@AlertDialogFragment.resources.showErrorText(this)
                }
            }

            // With false or no key, the layout's own horizontal button row is kept.
            if (it.getBoolean(ARG_BUTTONS_VERTICAL_ORIENTATION, false)) {
                val verticalMarginPx =
                    resources.getDimensionPixelSize(R.dimen.alert_button_vertical_orientation_spacing)
                view.findViewById<LinearLayout>(R.id.buttonsLayout)
                    .run {
                        orientation = LinearLayout.VERTICAL

                        // Inside run, resources is the layout's own; the result is the same
                        // dimension values.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        // Every child gets the full width, a fixed panel height and the same top
                        // gap, so the buttons stack evenly.
                        for (childIndex in 0 until childCount) {
                            val child = getChildAt(childIndex)
                            child.layoutParams.apply {
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                                height =
                                    resources.getDimensionPixelSize(R.dimen.bottom_buttons_panel_height)
                                if (this is ViewGroup.MarginLayoutParams) {
                                    topMargin = verticalMarginPx
                                }
                            }
                        }
                    }
            }

            // Only buttons with a text key are shown, which matches the ids that onAttach sent to
            // the presenter.
            view.findViewById<TextView>(R.id.positiveTextView).run {
                isVisible = it.containsKey(ARG_POSITIVE_BUTTON_TEXT)
                text = it.getString(ARG_POSITIVE_BUTTON_TEXT, "")
            }
            view.findViewById<TextView>(R.id.neutralTextView).run {
                isVisible = it.containsKey(ARG_NEUTRAL_BUTTON_TEXT)
                text = it.getString(ARG_NEUTRAL_BUTTON_TEXT, "")
            }
            view.findViewById<TextView>(R.id.negativeTextView).run {
                isVisible = it.containsKey(ARG_NEGATIVE_BUTTON_TEXT)
                text = it.getString(ARG_NEGATIVE_BUTTON_TEXT, "")
            }
            view.findViewById<Button>(R.id.actionButton).run {
                isVisible = it.containsKey(ARG_ACTION_BUTTON_TEXT)
                text = it.getString(ARG_ACTION_BUTTON_TEXT, "")
            }
        }

        // Every edit is pushed to the presenter so it can recompute isEditErrorShown.
        view.findViewById<ErrorStateEditText>(R.id.editText).addTextChangedListener(TextChangeWatcher.factory { s, _, _, _ ->
            viewModel.onEditValueChanged(s.toString())
        })
        // Each button hands the presenter the field's text, or null when the edit field is hidden.
        view.findViewById<TextView>(R.id.positiveTextView).setOnClickListener { viewModel.onPositiveButtonClick(readEnteredText()) }
        view.findViewById<TextView>(R.id.neutralTextView).setOnClickListener { viewModel.onNeutralButtonClick(readEnteredText()) }
        view.findViewById<TextView>(R.id.negativeTextView).setOnClickListener { viewModel.onNegativeButtonClick(readEnteredText()) }
        view.findViewById<Button>(R.id.actionButton).setOnClickListener { viewModel.onActionButtonClick(readEnteredText()) }
    }

    /**
     * colors and args both come from one list in setColoredMessages, so they have the same length.
     * An entry equal to NO_COLOR gets a null style in place of a color span.
     */
    private fun applyColoredSpans(message: CharSequence, @ColorRes colors: IntArray, args: Array<String>): Spannable =
        replaceSpanPlaceholders(message, args) { colorIndex ->
            if (colors[colorIndex] != NO_COLOR) {
                ForegroundColorSpan(ResourcesCompat.getColor(resources, colors[colorIndex], null))
            } else null
        }

    private fun applyLinkSpans(
        message: CharSequence,
        @IdRes linkIds: IntArray,
        args: Array<String>
    ): Spannable {
        val primaryColor = ResourcesCompat.getColor(resources, R.color.alert_text_link, null)
        return replaceSpanPlaceholders(message, args) { placeholderIndex ->
            val linkTapId = if (linkIds.size > placeholderIndex) linkIds[placeholderIndex] else placeholderIndex
            // Underline and link color are forced on every draw, so the text theme cannot hide the
            // link look.
            object : ClickableSpan() {
                override fun onClick(widget: View) = notifyLinkClicked(linkTapId)
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.apply {
                        isUnderlineText = true
                        color = primaryColor
                    }
                }
            }
        }
    }

    /**
     * Swaps each %N$s placeholder for args[N-1] and puts function(N-1)'s style over the inserted
     * text. Example: "Read %1$s and %2$s." with ["terms","policy"] becomes "Read terms and
     * policy." with spans [5,10) and [15,21).
     */
    private fun replaceSpanPlaceholders(
        message: CharSequence,
        args: Array<String>,
        function: (Int) -> CharacterStyle?
    ): Spannable {
        val spannableString = SpannableStringBuilder(message)
        var argIndex = 0

        for (arg in args) {
            // Placeholders count from 1 while args count from 0.
            val placeholderArg = formatPlaceholder(argIndex + 1)
            // Only the first match is replaced; searching the already edited text keeps the later
            // positions right.
            val startPosition = spannableString.indexOf(placeholderArg)

            if (startPosition >= 0) {
                val endPosition = startPosition + placeholderArg.length
                // After the replacement the inserted text starts at startPosition, so the span
                // range is computed from arg.length.
                spannableString.replace(startPosition, endPosition, arg)
                spannableString.setSpan(
                    function(argIndex),
                    startPosition,
                    startPosition + arg.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // Advances even when the placeholder is missing, so the later args keep their own
            // numbers.
            argIndex++
        }

        return spannableString
    }

    /**
     * requireView throws without a view; it is only reached from click handlers on that view.
     */
    private fun readEnteredText(): String? {
        return requireView().findViewById<ErrorStateEditText>(R.id.editText).let {
            if (it.isVisible) it.text.toString() else null
        }
    }

    /**
     * Reuses onButtonClicked with the link id, so a listener cannot tell link ids from button ids
     * except by the values chosen.
     */
    private fun notifyLinkClicked(linkId: Int) {
        listener?.onButtonClicked(requestId, linkId)
    }

    private fun notifyCancelled() {
        listener?.onCancelled(requestId)
    }

    /**
     * Dismisses this dialog before the router shows the next one, so the two are never on screen
     * together.
     */
    override fun onViewEvent(event: ShowDialogEvent) {
        dismiss()
        router?.showDialog(event.dialogId, event.resultCode, event.tag, event.args)
    }

    /**
     * Keeps the field's error styling and the error text visibility in step with the same flag.
     */
    override fun onViewState(state: AlertViewState) {
        requireView().findViewById<ErrorStateEditText>(R.id.editText)
            .setErrorState(state.isEditErrorShown)
        requireView().findViewById<TextView>(R.id.editErrorTextView).isVisible = state.isEditErrorShown
    }

    /**
     * requestId lets one host tell apart several alerts it has shown.
     */
    interface Listener {
        fun onButtonClicked(requestId: Int, @IdRes id: Int)
        fun onCancelled(requestId: Int)
    }

    /**
     * An inner class, so it can reach notifyCancelled and this fragment's listener.
     */
    private inner class BackAwareDialog(context: Context, themeResId: Int) :
        AppCompatDialog(context, themeResId) {
        /**
         * The dialog is non-cancelable, so super does not close it; the listener is still told,
         * and any dismissal is left to it.
         */
        override fun onBackPressed() {
            super.onBackPressed()
            notifyCancelled()
        }
    }

    /**
     * Every setter writes one or two keys into the Bundle and returns this for chaining; build()
     * turns that Bundle into the dialog's arguments.
     */
    class Builder {
        private val bundle = Bundle()

        /**
         * Comes back in each Listener call; when unset it reads as 0.
         */
        fun setRequestId(@IntRange(from = 0) requestId: Int) = apply {
            bundle.putInt(ARG_REQUEST_ID, requestId)
        }

        fun setTitle(title: String) = apply {
            bundle.putString(ARG_TITLE, title)
        }

        fun setMessage(message: String) = apply {
            bundle.putString(ARG_MESSAGE, message)
        }

        /**
         * Insertion order matters: the i-th entry fills placeholder %(i+1)$s, and its key is the
         * id reported when that link is tapped.
         */
        fun setMessageLinks(messageLinkMap: LinkedHashMap<Int, String>) = apply {
            bundle.putIntArray(ARG_MESSAGE_SPAN_IDS, messageLinkMap.keys.toIntArray())
            bundle.putStringArray(ARG_MESSAGE_SPAN_CONTENT, messageLinkMap.values.toTypedArray())
        }

        /**
         * The first of each pair is the text for its placeholder; the second is a color resource,
         * or -1 for no span.
         */
        fun setColoredMessages(coloredMessageList: List<Pair<String, Int>>) = apply {
            bundle.putStringArray(ARG_COLORED_MESSAGES, coloredMessageList.map { it.first }.toTypedArray())
            bundle.putIntArray(ARG_COLOR_IDS, coloredMessageList.map { it.second }.toIntArray())
        }

        /**
         * emptyError, when given, also turns on the presenter's empty-value error, since onAttach
         * checks only for its key.
         */
        fun setEdit(
            hint: String,
            initialValue: String,
            @IntRange(from = 1) maxValueLength: Int?,
            emptyError: String?
        ) = apply {
            // Both keys are written so that onViewCreated's check for an enabled edit field
            // passes.
            bundle.putString(ARG_EDIT_HINT, hint)
            bundle.putString(ARG_EDIT_INITIAL_VALUE, initialValue)
            // With null, no length filter is installed.
            maxValueLength?.let { bundle.putInt(ARG_EDIT_MAX_VALUE_LENGTH, it) }
            emptyError?.let { bundle.putString(ARG_EMPTY_ERROR, it) }
        }

        fun setPositiveButtonText(positiveButtonText: String) = apply {
            bundle.putString(ARG_POSITIVE_BUTTON_TEXT, positiveButtonText)
        }

        /**
         * Ignored unless setPositiveButtonText is also called, since onAttach reads ids only for
         * buttons that have text.
         */
        fun setPositiveButtonId(@IdRes id: Int) = apply {
            bundle.putInt(ARG_POSITIVE_BUTTON_ID, id)
        }

        fun setNeutralButtonText(neutralButtonText: String) = apply {
            bundle.putString(ARG_NEUTRAL_BUTTON_TEXT, neutralButtonText)
        }

        fun setNeutralButtonId(@IdRes id: Int) = apply {
            bundle.putInt(ARG_NEUTRAL_BUTTON_ID, id)
        }

        fun setNegativeButtonText(negativeButtonText: String) = apply {
            bundle.putString(ARG_NEGATIVE_BUTTON_TEXT, negativeButtonText)
        }

        fun setNegativeButtonId(@IdRes id: Int) = apply {
            bundle.putInt(ARG_NEGATIVE_BUTTON_ID, id)
        }

        fun setActionButtonText(actionButtonText: String) = apply {
            bundle.putString(ARG_ACTION_BUTTON_TEXT, actionButtonText)
        }

        /**
         * Calling it with false has the same effect as not calling it.
         */
        fun setButtonsVerticalOrientation(vertical: Boolean) = apply {
            bundle.putBoolean(ARG_BUTTONS_VERTICAL_ORIENTATION, vertical)
        }

        /**
         * Given to the presenter in onAttach as data; the view never reads it.
         */
        fun setData(dataBundle: Bundle) = apply {
            bundle.putBundle(ARG_DATA, dataBundle)
        }

        /**
         * The result is typed DialogFragment, so callers see only the dialog API.
         */
        fun build(): DialogFragment = AlertDialogFragment().apply { arguments = bundle }

        fun show(fragmentManager: FragmentManager, tag: String?) {
            build().show(fragmentManager, tag)
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_MESSAGE_SPAN_IDS = "message_span_ids"
        private const val ARG_MESSAGE_SPAN_CONTENT = "message_span_contents"
        private const val ARG_COLORED_MESSAGES = "colored_messages"
        private const val ARG_COLOR_IDS = "color_ids"
        private const val ARG_REQUEST_ID = "request_id"
        private const val ARG_POSITIVE_BUTTON_TEXT = "positive_button_text"
        private const val ARG_POSITIVE_BUTTON_ID = "positive_button_id"
        private const val ARG_NEUTRAL_BUTTON_TEXT = "neutral_button_text"
        private const val ARG_NEUTRAL_BUTTON_ID = "neutral_button_id"
        private const val ARG_NEGATIVE_BUTTON_TEXT = "negative_button_text"
        private const val ARG_NEGATIVE_BUTTON_ID = "negative_button_id"
        private const val ARG_ACTION_BUTTON_TEXT = "action_button_text"
        private const val ARG_ACTION_BUTTON_ID = "action_button_id"
        private const val ARG_EDIT_HINT = "edit_hint"
        private const val ARG_EDIT_INITIAL_VALUE = "edit_initial_value"
        private const val ARG_EDIT_MAX_VALUE_LENGTH = "edit_max_value_length"
        private const val ARG_EMPTY_ERROR = "edit_empty_error"
        private const val ARG_BUTTONS_VERTICAL_ORIENTATION = "buttons_vertical_orientation"
        private const val ARG_DATA = "data"

        /**
         * Distinct defaults keep the buttons apart when the caller gives text but no id.
         */
        private const val BUTTON_POSITIVE_DEFAULT_ID = 100
        private const val BUTTON_NEUTRAL_DEFAULT_ID = 200
        private const val BUTTON_NEGATIVE_DEFAULT_ID = 300
        private const val BUTTON_ACTION_DEFAULT_ID = 400
        /**
         * Never a valid color resource id, so it marks an entry that gets no color.
         */
        private const val NO_COLOR = -1

        /**
         * The backslash keeps Kotlin from reading $s as a template, so 2 yields "%2$s".
         */
        private fun formatPlaceholder(argIndex: Int) = "%${argIndex}\$s"

        fun newBuilder() = Builder()

        /**
         * Both names return a fresh Builder.
         */
        fun builder() = newBuilder()
    }
}
