/*
 * Renders a list of message blocks as agreement rows in a RecyclerView, with one row layout per
 * block subtype. getItemViewType turns each block into a numeric id, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder pulls the text from the block. For numbered
 * and list blocks it expands positional placeholders into coloured, medium-weight spans, some of
 * them clickable. A tap on a link or email span goes through a small callback span to every
 * listener registered with addUrlListener or addEmailListener.
 */
package com.garvetor.dmarketwallet.agreement

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.message.content.EmailSpan
import com.garvetor.dmarketwallet.message.content.FooterBlock
import com.garvetor.dmarketwallet.message.content.HeaderBlock
import com.garvetor.dmarketwallet.message.content.LinkSpan
import com.garvetor.dmarketwallet.message.content.ListBlock
import com.garvetor.dmarketwallet.message.content.MessageBlock
import com.garvetor.dmarketwallet.message.content.MessageSpan
import com.garvetor.dmarketwallet.message.content.NumberedBlock
import com.garvetor.dmarketwallet.message.content.TextBlock
import com.garvetor.dmarketwallet.util.LinkTouchMovementMethod
import com.garvetor.dmarketwallet.util.emptyString
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils

class AgreementAdapter(
  private val agreementItemList: List<MessageBlock>,
) : RecyclerView.Adapter<AgreementAdapter.AgreementViewHolder>() {

  /**
   * Listeners are kept for the adapter's lifetime and never removed; a click notifies them in the
   * order they were added, and a listener added twice is called twice.
   */
  private val urlListeners = mutableListOf<OnUrlClickListener>()
  private val emailListeners = mutableListOf<OnEmailClickListener>()

  override fun getItemCount() = agreementItemList.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgreementViewHolder {
    // These ids must match itemTypeId in the companion: 1 footer, 2 text, 3 numbered, 4 list, 5
    // header block. Any other id throws.
    return when (viewType) {
      1 -> {
        val view = LayoutInflater
          .from(parent.context)
          .inflate(R.layout.view_item_agreement_title, parent, false)
        TitleViewHolder(view)
      }
      2 -> {
        val view = LayoutInflater
          .from(parent.context)
          .inflate(R.layout.view_item_agreement_header, parent, false)
        HeaderViewHolder(view)
      }
      3 -> {
        val view = LayoutInflater
          .from(parent.context)
          .inflate(R.layout.view_item_agreement_numbered, parent, false)
        NumberedViewHolder(view)
      }
      4 -> {
        val view = LayoutInflater
          .from(parent.context)
          .inflate(R.layout.view_item_agreement_marked, parent, false)
        MarkedViewHolder(view)
      }
      5 -> {
        val view = LayoutInflater
          .from(parent.context)
          .inflate(R.layout.view_item_agreement_note, parent, false)
        NoteViewHolder(view)
      }
      else -> throw IllegalArgumentException("Unknown terms item view type")
    }
  }

  override fun onBindViewHolder(holder: AgreementViewHolder, position: Int) {
    val item = agreementItemList[position]
    // Each branch yields a (target view, text) pair that is applied after the when. If the block's
    // type does not match the holder, the row gets an empty string instead of failing.
    val text = when(holder) {
      is TitleViewHolder -> {
        holder.textView to ((item as? FooterBlock)?.text ?: String.emptyString())
      }
      is HeaderViewHolder -> {
        holder.textView to ((item as? TextBlock)?.text ?: String.emptyString())
      }
      is NumberedViewHolder -> {
        when (item) {
          is NumberedBlock -> {
            holder.numberTextView.text = item.number
            // The text is formatted only when spans are present; plain baseText is shown exactly
            // as given, placeholders included.
            if (item.spans != null) {
              val spanTextColor = ContextCompat.getColor(holder.itemView.context, R.color.agreement_item_numbered_span_text)
              val typeface = TypefaceUtils.load(holder.itemView.context.assets, "fonts/Geometria-Medium.ttf")
              holder.contentTextView to formatSpannedText(item.baseText, item.spans, spanTextColor, typeface)
            } else {
              holder.contentTextView to item.baseText
            }
          }
          else -> {
            // Cleared so a recycled holder does not keep the previous row's number; the empty
            // value then hides the view below.
            holder.numberTextView.text = String.emptyString()
            holder.contentTextView to String.emptyString()
          }
        }
      }
      is MarkedViewHolder -> {
        when (item) {
          is ListBlock -> {
            if (item.spans != null) {
              val spanTextColor = ContextCompat.getColor(holder.itemView.context, R.color.agreement_item_marked_span_text)
              val typeface = TypefaceUtils.load(holder.itemView.context.assets, "fonts/Geometria-Medium.ttf")
              holder.textView to formatSpannedText(item.baseText, item.spans, spanTextColor, typeface)
            }
            else {
              holder.textView to item.baseText
            }
          }
          else -> {
            holder.textView to String.emptyString()
          }
        }
      }
      is NoteViewHolder -> {
        holder.textView to ((item as? HeaderBlock)?.text ?: String.emptyString())
      }
    }

    text.apply {
      first.text = second
      // Visibility is decided after the text is set: a non-empty number shows the view, and an
      // empty one sets it to GONE.
      if (holder is NumberedViewHolder) {
        holder.numberTextView.visibility = if(holder.numberTextView.text.isNotEmpty()) View.VISIBLE else View.GONE
      }
    }
  }

  override fun getItemViewType(position: Int): Int {
    val messageBlock = agreementItemList[position]
    return messageBlock.itemTypeId
  }

  fun addUrlListener(listener: OnUrlClickListener) {
    urlListeners += listener
  }
  
  fun addEmailListener(listener: OnEmailClickListener) {
    emailListeners += listener
  }

  /**
   * Builds the styled text in one pass over spans. The span at list index i replaces the first
   * occurrence of placeholder i+1 and gets the given colour and typeface, plus a click span when
   * it is a link or email. Example: baseText "See %1$s now" with span text "terms" finds index 4,
   * replaces [4,8), styles [4,9) and gives "See terms now".
   */
  private fun formatSpannedText(
    baseText: String,
    spans: List<MessageSpan>,
    textColor: Int,
    typeface: Typeface
  ): Spannable {
    return SpannableStringBuilder(baseText).apply {
      spans.forEachIndexed { index, span ->
        val placeholder = getPlaceholder(index + 1)
        val startIndex = indexOf(placeholder)
        // A span whose placeholder is absent from the text is skipped, and later spans are still
        // processed.
        if (startIndex < 0) {
          return@forEachIndexed 
        }
        
        val spanStartIndex = startIndex
        val spanEndIndex = startIndex + placeholder.length
        // The end comes from the span text, not the placeholder, because the replacement may be
        // longer or shorter. Later placeholders are looked up again with indexOf after each
        // replace, so shifted offsets do not matter.
        val resultSpanEndIndex = spanStartIndex + span.text.length

        replace(spanStartIndex, spanEndIndex, span.text)
        setSpan(
          ForegroundColorSpan(textColor),
          spanStartIndex,
          resultSpanEndIndex,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        setSpan(
          CalligraphyTypefaceSpan(typeface),
          spanStartIndex,
          resultSpanEndIndex,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Make a link if action mean to compose a message or following url
        if (span is LinkSpan || span is EmailSpan) {
          setSpan(
            createClickSpan(span),
            spanStartIndex,
            resultSpanEndIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
          )
        }
      }
    }
  }
  
  /**
   * Throws for any span other than LinkSpan or EmailSpan; formatSpannedText calls it only for
   * those two.
   */
  private fun createClickSpan(span: MessageSpan): ClickableSpan {
    val clickCallback = when (span) {
      is LinkSpan -> ({
        notifyUrlListeners(span.url)
      })
      is EmailSpan -> ({
        notifyEmailListeners(span.email)
      })
      else -> {
        throw IllegalArgumentException("Passed span is not clickable")
      }
    }
    return CallbackClickableSpan(clickCallback)
  }
  
  private fun notifyUrlListeners(url: String) {
    urlListeners.forEach { 
      it.onUrlClick(url)
    }
  }
  
  private fun notifyEmailListeners(email: String) {
    emailListeners.forEach { 
      it.onEmailClick(email)
    }
  }
  
  interface OnUrlClickListener {
    fun onUrlClick(url: String)
  }

  interface OnEmailClickListener {
    fun onEmailClick(email: String)
  }
  
  /**
   * Forwards the tap to the lambda. The tap arrives only if the text view's movement method
   * dispatches ClickableSpan clicks, which is why the numbered and marked holders set one.
   */
  private class CallbackClickableSpan(private val callback: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
      callback.invoke()
    }
  }

  sealed class AgreementViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)

  class TitleViewHolder(itemView: View) :
    AgreementViewHolder(itemView) {
    val textView: AppCompatTextView = itemView.findViewById(R.id.textView)
  }

  class HeaderViewHolder(itemView: View) :
    AgreementViewHolder(itemView) {
    val textView: AppCompatTextView = itemView.findViewById(R.id.textView)
  }

  class NumberedViewHolder(itemView: View) :
    AgreementViewHolder(itemView) {
    val numberTextView: AppCompatTextView = itemView.findViewById(R.id.numberTextView)
    /**
     * Numbered and marked rows are the only ones given formatted spans, so only they install
     * LinkTouchMovementMethod.
     */
    val contentTextView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.contentTextView).apply {
      movementMethod = LinkTouchMovementMethod()
    }
  }

  class MarkedViewHolder(itemView: View) :
    AgreementViewHolder(itemView) {
    val textView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.textView).apply {
      movementMethod = LinkTouchMovementMethod()
    }
  }

  class NoteViewHolder(itemView: View) :
    AgreementViewHolder(itemView) {
    val textView: AppCompatTextView = itemView.findViewById(R.id.textView)
  }

  companion object {
    // Positional placeholder in the base text, e.g. "%1$s", replaced by the span text
    private fun getPlaceholder(spanIndex: Int) = "%${spanIndex}\$s"
    
    /**
     * The when has no else branch, so every MessageBlock gets one of these ids; onCreateViewHolder
     * must handle the same five values.
     */
    private val MessageBlock.itemTypeId: Int
      get() = when(this) {
        is FooterBlock -> 1
        is TextBlock -> 2
        is NumberedBlock-> 3
        is ListBlock-> 4
        is HeaderBlock-> 5
      }
  }
}
