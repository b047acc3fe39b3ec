/*
 * Assembles a fixed privacy-policy document as an ordered list of message blocks whose text comes
 * entirely from Android string resources, and hands it out through the same reactive interface
 * used for transactions. The private builder reads every string through the stored context and
 * places blocks in a hard-coded sequence. The public getter wraps that list in an RxJava Single.
 * Nothing is cached or shared between calls, so each request rebuilds the whole list from
 * resources.
 */
package com.garvetor.dmarketwallet.database

import android.content.Context
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.message.content.EmailSpan
import com.garvetor.dmarketwallet.message.content.FooterBlock
import com.garvetor.dmarketwallet.message.content.HeaderBlock
import com.garvetor.dmarketwallet.message.content.LinkSpan
import com.garvetor.dmarketwallet.message.content.ListBlock
import com.garvetor.dmarketwallet.message.content.MessageBlock
import com.garvetor.dmarketwallet.message.content.NumberedBlock
import com.garvetor.dmarketwallet.message.content.PlainSpan
import com.garvetor.dmarketwallet.message.content.TextBlock
import com.garvetor.dmarketwallet.util.emptyString
import io.reactivex.Single

/**
 * Implements TransactionsSource, so any consumer of that interface can be given this class and
 * will receive policy blocks instead of data rows. The context is held for the object's lifetime
 * and is used only for resource lookups.
 */
class PrivacyPolicyProvider(private val context: Context) : TransactionsSource {

    /**
     * Builds a fresh list on every call, reading each string through context.getString at that
     * moment, so the text follows whatever resources the held context resolves to. A missing
     * resource id fails with Resources.NotFoundException and aborts the whole list. Some
     * NumberedBlock entries take a separate number resource as their first argument, while others
     * take String.emptyString(). Several also take a list of spans: PlainSpan with text only,
     * LinkSpan with text plus a URL resource, and EmailSpan with text plus an email resource.
     */
    private fun buildPolicyItems(): List<MessageBlock> {
        // Order in this array is the only structure the list carries: each ListBlock is tied to
        // the NumberedBlock before it, and each TextBlock starts a section, purely by position. No
        // block holds children. Inserting or moving an entry therefore changes grouping for every
        // consumer that reads the list sequentially. For example, section 2 runs TextBlock,
        // NumberedBlock, three ListBlocks, then NumberedBlock, five ListBlocks. The matching
        // FooterBlock and HeaderBlock pairs open and close the sequence. asList wraps the array as
        // a fixed-size list, so callers cannot add or remove entries.
        return arrayOf<MessageBlock>(
            FooterBlock(context.getString(R.string.policy_title_1)),
            HeaderBlock(context.getString(R.string.policy_note_1)),
            TextBlock(context.getString(R.string.policy_head_1)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_1_a)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_1_b)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_1_c), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_1_c_span_1)),
                PlainSpan(context.getString(R.string.policy_numbered_1_c_span_2)),
                PlainSpan(context.getString(R.string.policy_numbered_1_c_span_3)))),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_1_d)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_1_e)),
            TextBlock(context.getString(R.string.policy_head_2)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_2_a)),
            ListBlock(context.getString(R.string.policy_marked_2_a_1)),
            ListBlock(context.getString(R.string.policy_marked_2_a_2)),
            ListBlock(context.getString(R.string.policy_marked_2_a_3)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_2_b)),
            ListBlock(context.getString(R.string.policy_marked_2_b_1)),
            ListBlock(context.getString(R.string.policy_marked_2_b_2)),
            ListBlock(context.getString(R.string.policy_marked_2_b_3)),
            ListBlock(context.getString(R.string.policy_marked_2_b_4)),
            ListBlock(context.getString(R.string.policy_marked_2_b_5)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_2_c)),
            NumberedBlock(context.getString(R.string.policy_numbered_2_1_number), context.getString(R.string.policy_numbered_2_1), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_2_1_span_1)))),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_2_1_a)),
            NumberedBlock(context.getString(R.string.policy_numbered_2_2_number), context.getString(R.string.policy_numbered_2_2), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_2_2_span_1)))),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_2_2_a), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_2_2_a_span_1)))),
            TextBlock(context.getString(R.string.policy_head_3)),
            NumberedBlock(context.getString(R.string.policy_numbered_3_1_number), context.getString(R.string.policy_numbered_3_1), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_3_1_span_1)))),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_3_1_a), listOf(
                LinkSpan(context.getString(R.string.policy_numbered_3_1_a_span_1), context.getString(R.string.url_firebase_support_privacy)))),
            TextBlock(context.getString(R.string.policy_head_4)),
            NumberedBlock(context.getString(R.string.policy_numbered_4_1_number), context.getString(R.string.policy_numbered_4_1), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_4_1_span_1)))),
            ListBlock(context.getString(R.string.policy_marked_4_1_1)),
            ListBlock(context.getString(R.string.policy_marked_4_1_2)),
            ListBlock(context.getString(R.string.policy_marked_4_1_3)),
            NumberedBlock(context.getString(R.string.policy_numbered_4_2_number), context.getString(R.string.policy_numbered_4_2), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_4_2_span_1)))),
            ListBlock(context.getString(R.string.policy_marked_4_2_1)),
            ListBlock(context.getString(R.string.policy_marked_4_2_2)),
            ListBlock(context.getString(R.string.policy_marked_4_2_3)),
            NumberedBlock(context.getString(R.string.policy_numbered_4_3_number), context.getString(R.string.policy_numbered_4_3), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_4_3_span_1)))),
            ListBlock(context.getString(R.string.policy_marked_4_3_1)),
            ListBlock(context.getString(R.string.policy_marked_4_3_2)),
            NumberedBlock(context.getString(R.string.policy_numbered_4_4_number), context.getString(R.string.policy_numbered_4_4), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_4_4_span_1)))),
            ListBlock(context.getString(R.string.policy_marked_4_4_1)),
            ListBlock(context.getString(R.string.policy_marked_4_4_2)),
            TextBlock(context.getString(R.string.policy_head_5)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_5_a)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_5_b)),
            TextBlock(context.getString(R.string.policy_head_6)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_6_a)),
            TextBlock(context.getString(R.string.policy_head_7)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_7_a), listOf(
                PlainSpan(context.getString(R.string.policy_numbered_7_a_span_1)))),
            TextBlock(context.getString(R.string.policy_head_8)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_8_a)),
            TextBlock(context.getString(R.string.policy_head_9)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_9_a)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_9_b)),
            TextBlock(context.getString(R.string.policy_head_10)),
            NumberedBlock(String.emptyString(), context.getString(R.string.policy_numbered_10_a), listOf(
                EmailSpan(context.getString(R.string.policy_numbered_10_a_span_1),
                    context.getString(R.string.email_contact)))),
            FooterBlock(context.getString(R.string.policy_title_2)),
            HeaderBlock(context.getString(R.string.policy_note_2))).asList()
    }

    /**
     * Satisfies the interface by returning the static policy rather than querying any store. The
     * list never changes between calls except through resource resolution.
     */
    override fun getTransactions(): Single<List<MessageBlock>> {
        // Single.just takes an already computed value, so buildPolicyItems runs synchronously on
        // the thread that calls getTransactions, not at subscription time. Every subscriber to
        // this Single then receives the same list instance, and any exception from a resource
        // lookup is thrown directly to the caller instead of being delivered as an onError signal.
        return Single.just(
            buildPolicyItems()
        )
    }
}
