/*
 * Converts one receipt log entry between a JSON object and an Event holding a logIndex, a data
 * string and a list of topic strings. fromJson collects the three values in any order, skips any
 * other keys and builds the Event only after the object is closed. It fails if any of them is
 * missing or null. toJson writes the three keys in a fixed order.
 */
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.math.BigInteger
import java.util.Objects
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionReceiptResult.TransactionReceipt.Event

class JsonRpcTransactionReceiptResult_TransactionReceipt_EventJsonAdapter(moshi: Moshi) :
    JsonAdapter<Event>() {
    /**
     * The index of each name is the branch number in fromJson, so this order and those branches
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logIndex", "data", "topics")

    private val bigIntegerAdapter: JsonAdapter<BigInteger> = moshi.adapter<BigInteger>(
        BigInteger::class.java, emptySet(),
        "logIndex"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
        "data"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(), "topics"
    )

    /**
     * Each local starts at null as "not seen yet"; a repeated key overwrites the earlier value, so
     * the last one wins.
     */
    override fun fromJson(reader: JsonReader): Event {
        var logIndex: BigInteger? = null
        var data: String? = null
        var topics: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once, while an absent key is caught only
                    // after the loop.
                    logIndex = bigIntegerAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'logIndex' was null at "
                                + reader.getPath()
                    )
                }
                1 -> {
                    data = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'data' was null at "
                                + reader.getPath()
                    )
                }
                2 -> {
                    topics = listOfStringAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                            "Non-null value 'topics' was null at "
                                    + reader.getPath()
                        )
                }
                -1 -> {
                    //    unknown name, skip it
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key, whatever the unknown value contains.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so if both data and topics are missing only data is
        // reported.
        return Event(
            logIndex
                ?: throw JsonDataException("Required property 'logIndex' missing at " + reader.getPath()),
            data ?: throw JsonDataException("Required property 'data' missing at " + reader.getPath()),
            topics
                ?: throw JsonDataException("Required property 'topics' missing at " + reader.getPath())
        )
    }

    override fun toJson(writer: JsonWriter, value: Event?) {
        // A null Event throws NullPointerException rather than producing a JSON null; the !! below
        // relies on this check.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("logIndex")
        bigIntegerAdapter.toJson(writer, value!!.logIndex)
        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.name("topics")
        // The topics list is written as a JSON array of strings; an empty list becomes an empty
        // array.
        listOfStringAdapter.toJson(writer, value.topics)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(JsonRpcTransactionReceiptResult.TransactionReceipt.Event)"
    }
}
