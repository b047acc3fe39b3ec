/*
 * Supplies terms-of-use text as a list of MessageBlock values built from Android string resources,
 * handed out through the TransactionsStore interface. A caller invokes getTransactions, which has
 * buildTermsOfUseItemList resolve every string through the stored Context and then wraps the
 * finished list in a Single. The class keeps no state besides that Context and caches nothing, so
 * each call yields a fresh list that reflects the Context's current resources, such as its locale.
 * No call order is required, and repeated calls are independent of one another.
 */
package com.garvetor.dmarketwallet.preferences

import android.content.Context

import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.message.content.FooterBlock
import com.garvetor.dmarketwallet.message.content.HeaderBlock
import com.garvetor.dmarketwallet.message.content.ListBlock
import com.garvetor.dmarketwallet.message.content.MessageBlock
import com.garvetor.dmarketwallet.message.content.NumberedBlock
import com.garvetor.dmarketwallet.message.content.PlainSpan
import com.garvetor.dmarketwallet.message.content.TextBlock

import io.reactivex.Single

/**
 * Because it implements TransactionsStore, this provider can be passed anywhere that interface is
 * expected. Consumers then receive static terms text through the same Single<List<MessageBlock>>
 * path they would use for any other store. The Context is the only field, and it is used only for
 * getString lookups. Which Context the caller supplies therefore decides which resource set and
 * configuration the text is read from.
 */
class TermsOfUseProvider(private val context: Context) : TransactionsStore {

    /**
     * Each call rebuilds the whole list and re-reads every string from the context at that
     * moment. Single.just takes a value that is already built, so the list is assembled on the
     * calling thread when this is called, not when a subscriber attaches. If a getString call
     * throws, the exception reaches the caller and is never delivered through the Single's error
     * channel. The Single emits one list and completes.
     */
    override fun getTransactions(): Single<List<MessageBlock>> = Single.just(buildTermsOfUseItemList())

    /**
     * Builds a fixed sequence of 69 blocks. One FooterBlock and one HeaderBlock open the list,
     * using terms_title_1 and terms_note_1, and another such pair closes it, using terms_title_2
     * and terms_note_2. Between them are seven sections, each opened by a TextBlock holding its
     * terms_head string. The sections hold 8, 10, 13, 2, 2, 3 and 7 NumberedBlocks, which makes 45
     * in all. Thirteen ListBlocks are added, so the total is 2 + 7 + 45 + 13 + 2 = 69. Adding or
     * removing an entry changes this count and shifts the index of every later block.
     */
    private fun buildTermsOfUseItemList(): List<MessageBlock> {

        // Each NumberedBlock's label comes from its own _number string resource and is never
        // derived from the block's position. Inserting or moving a block therefore renumbers
        // nothing, and the matching _number resource must be edited by hand. The six ListBlocks
        // after terms_numbered_2_1 and the seven after terms_numbered_3_1 are flat siblings in
        // this list, not children of that NumberedBlock, so they are tied to it only by adjacency.
        // PlainSpan lists appear only on terms_numbered_1_1 (two spans) and on terms_numbered_2_7
        // and 7_1 through 7_7 (one each). Every other NumberedBlock uses the two-argument form.
        // The argument order here is the element order of the emitted list.
        return listOf(
            FooterBlock(context.getString(R.string.terms_title_1)),
            HeaderBlock(context.getString(R.string.terms_note_1)),
            TextBlock(context.getString(R.string.terms_head_1)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_1_number),
                context.getString(R.string.terms_numbered_1_1),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_1_1_span_1)),
                    PlainSpan(context.getString(R.string.terms_numbered_1_1_span_2))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_2_number),
                context.getString(R.string.terms_numbered_1_2)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_3_number),
                context.getString(R.string.terms_numbered_1_3)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_4_number),
                context.getString(R.string.terms_numbered_1_4)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_5_number),
                context.getString(R.string.terms_numbered_1_5)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_6_number),
                context.getString(R.string.terms_numbered_1_6)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_7_number),
                context.getString(R.string.terms_numbered_1_7)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_1_8_number),
                context.getString(R.string.terms_numbered_1_8)
            ),
            TextBlock(context.getString(R.string.terms_head_2)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_1_number),
                context.getString(R.string.terms_numbered_2_1)
            ),
            ListBlock(context.getString(R.string.terms_marked_2_1_1)),
            ListBlock(context.getString(R.string.terms_marked_2_1_2)),
            ListBlock(context.getString(R.string.terms_marked_2_1_3)),
            ListBlock(context.getString(R.string.terms_marked_2_1_4)),
            ListBlock(context.getString(R.string.terms_marked_2_1_5)),
            ListBlock(context.getString(R.string.terms_marked_2_1_6)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_2_number),
                context.getString(R.string.terms_numbered_2_2)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_3_number),
                context.getString(R.string.terms_numbered_2_3)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_4_number),
                context.getString(R.string.terms_numbered_2_4)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_5_number),
                context.getString(R.string.terms_numbered_2_5)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_6_number),
                context.getString(R.string.terms_numbered_2_6)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_7_number),
                context.getString(R.string.terms_numbered_2_7),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_2_7_span_1))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_8_number),
                context.getString(R.string.terms_numbered_2_8)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_9_number),
                context.getString(R.string.terms_numbered_2_9)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_2_10_number),
                context.getString(R.string.terms_numbered_2_10)
            ),
            TextBlock(context.getString(R.string.terms_head_3)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_1_number),
                context.getString(R.string.terms_numbered_3_1)
            ),
            ListBlock(context.getString(R.string.terms_marked_3_1_1)),
            ListBlock(context.getString(R.string.terms_marked_3_1_2)),
            ListBlock(context.getString(R.string.terms_marked_3_1_3)),
            ListBlock(context.getString(R.string.terms_marked_3_1_4)),
            ListBlock(context.getString(R.string.terms_marked_3_1_5)),
            ListBlock(context.getString(R.string.terms_marked_3_1_6)),
            ListBlock(context.getString(R.string.terms_marked_3_1_7)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_2_number),
                context.getString(R.string.terms_numbered_3_2)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_3_number),
                context.getString(R.string.terms_numbered_3_3)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_4_number),
                context.getString(R.string.terms_numbered_3_4)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_5_number),
                context.getString(R.string.terms_numbered_3_5)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_6_number),
                context.getString(R.string.terms_numbered_3_6)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_7_number),
                context.getString(R.string.terms_numbered_3_7)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_8_number),
                context.getString(R.string.terms_numbered_3_8)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_9_number),
                context.getString(R.string.terms_numbered_3_9)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_10_number),
                context.getString(R.string.terms_numbered_3_10)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_11_number),
                context.getString(R.string.terms_numbered_3_11)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_12_number),
                context.getString(R.string.terms_numbered_3_12)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_3_13_number),
                context.getString(R.string.terms_numbered_3_13)
            ),
            TextBlock(context.getString(R.string.terms_head_4)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_4_1_number),
                context.getString(R.string.terms_numbered_4_1)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_4_2_number),
                context.getString(R.string.terms_numbered_4_2)
            ),
            TextBlock(context.getString(R.string.terms_head_5)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_5_1_number),
                context.getString(R.string.terms_numbered_5_1)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_5_2_number),
                context.getString(R.string.terms_numbered_5_2)
            ),
            TextBlock(context.getString(R.string.terms_head_6)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_6_1_number),
                context.getString(R.string.terms_numbered_6_1)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_6_2_number),
                context.getString(R.string.terms_numbered_6_2)
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_6_3_number),
                context.getString(R.string.terms_numbered_6_3)
            ),
            TextBlock(context.getString(R.string.terms_head_7)),
            NumberedBlock(
                context.getString(R.string.terms_numbered_7_1_number),
                context.getString(R.string.terms_numbered_7_1),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_7_1_span_1))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_7_2_number),
                context.getString(R.string.terms_numbered_7_2),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_7_2_span_1))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_7_3_number),
                context.getString(R.string.terms_numbered_7_3),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_7_3_span_1))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_7_4_number),
                context.getString(R.string.terms_numbered_7_4),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_7_4_span_1))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_7_5_number),
                context.getString(R.string.terms_numbered_7_5),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_7_5_span_1))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_7_6_number),
                context.getString(R.string.terms_numbered_7_6),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_7_6_span_1))
                )
            ),
            NumberedBlock(
                context.getString(R.string.terms_numbered_7_7_number),
                context.getString(R.string.terms_numbered_7_7),
                listOf(
                    PlainSpan(context.getString(R.string.terms_numbered_7_7_span_1))
                )
            ),
            FooterBlock(context.getString(R.string.terms_title_2)),
            HeaderBlock(context.getString(R.string.terms_note_2))
        )
    }

}
