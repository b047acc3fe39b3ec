/*
 * Converts one transaction receipt between a JSON object and a TransactionReceipt, using a Moshi
 * adapter for each field type. The constructor takes the adapters for BigInteger, String, Address,
 * nullable Address and List<Event> from the given Moshi, and both directions hand each field to
 * one of them. fromJson reads keys in any order into local variables and builds the receipt only
 * after the whole object is consumed. toJson writes all eleven keys in a fixed order. Every field
 * is required and non-null except contractAddress, which may be missing or null.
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
import pm.gnosis.model.Solidity.Address
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionReceiptResult.TransactionReceipt
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionReceiptResult.TransactionReceipt.Event

/**
 * Holds no per-call state beyond its adapters, so one instance can be reused for many reads and
 * writes.
 */
class JsonRpcTransactionReceiptResult_TransactionReceiptJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransactionReceipt>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must keep this exact order; reordering this list without renumbering those branches would
     * store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "transactionHash",
        "transactionIndex",
        "blockHash",
        "blockNumber",
        "from",
        "to",
        "cumulativeGasUsed",
        "gasUsed",
        "contractAddress",
        "logs"
    )

    /**
     * One BigInteger adapter serves status, transactionIndex, blockNumber, cumulativeGasUsed and
     * gasUsed, even though it is requested under the name "status".
     */
    private val bigIntegerAdapter: JsonAdapter<BigInteger> = moshi.adapter<BigInteger>(
        BigInteger::class.java, emptySet(),
        "status"
    )

    /**
     * Shared by transactionHash and blockHash.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
        "transactionHash"
    )

    /**
     * Shared by the from and to fields, both of which reject null.
     */
    private val addressAdapter: JsonAdapter<Address> = moshi.adapter<Address>(
        Address::class.java, emptySet(),
        "from"
    )

    /**
     * Same Address type as addressAdapter, but its result is stored without a null check, so
     * contractAddress may come back null.
     */
    private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter<Address?>(
        Address::class.java, emptySet(),
        "contractAddress"
    )

    /**
     * Reads and writes logs as a JSON array whose elements go through Moshi's adapter for Event.
     */
    private val listOfEventAdapter: JsonAdapter<List<Event>> = moshi.adapter<List<Event>>(
        Types.newParameterizedType(
            List::class.java,
            Event::class.java
        ),
        emptySet(), "logs"
    )

    /**
     * Fails with JsonDataException when a required key is absent or an explicit JSON null appears
     * for any field other than contractAddress; unknown keys are ignored.
     */
    override fun fromJson(reader: JsonReader): TransactionReceipt {
        // A null here means "not seen yet"; a repeated key simply overwrites the earlier value, so
        // the last one wins.
        var status: BigInteger? = null
        var transactionHash: String? = null
        var transactionIndex: BigInteger? = null
        var blockHash: String? = null
        var blockNumber: BigInteger? = null
        var from: Address? = null
        var to: Address? = null
        var cumulativeGasUsed: BigInteger? = null
        var gasUsed: BigInteger? = null
        var contractAddress: Address? = null
        var logs: List<Event>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, the key "logs" yields 10 and an unlisted key such as "foo" yields -1.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected at once with the current path, which separates
                    // "present but null" from "missing", checked after the loop.
                    status = bigIntegerAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'status' was null at "
                                + reader.getPath()
                    )
                }
                1 -> {
                    transactionHash = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                            "Non-null value 'transactionHash' was null at "
                                    + reader.getPath()
                        )
                }
                2 -> {
                    transactionIndex = bigIntegerAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                            "Non-null value 'transactionIndex' was null at "
                                    + reader.getPath()
                        )
                }
                3 -> {
                    blockHash = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'blockHash' was null at "
                                + reader.getPath()
                    )
                }
                4 -> {
                    blockNumber = bigIntegerAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                            "Non-null value 'blockNumber' was null at "
                                    + reader.getPath()
                        )
                }
                5 -> {
                    from = addressAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'from' was null at "
                                + reader.getPath()
                    )
                }
                6 -> {
                    to = addressAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'to' was null at "
                                + reader.getPath()
                    )
                }
                7 -> {
                    cumulativeGasUsed = bigIntegerAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                            "Non-null value 'cumulativeGasUsed' was null at "
                                    + reader.getPath()
                        )
                }
                8 -> {
                    gasUsed = bigIntegerAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'gasUsed' was null at "
                                + reader.getPath()
                    )
                }
                // No null check: both a JSON null and an absent key leave contractAddress null.
                9 -> contractAddress = nullableAddressAdapter.fromJson(reader)
                10 -> {
                    logs = listOfEventAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'logs' was null at "
                                + reader.getPath()
                    )
                }
                -1 -> {
                    //    unknown name, skip it
                    reader.skipName()
                    // The name and then its whole value, nested objects included, must be skipped
                    // so the reader is positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after the object is closed, so a missing field is
        // reported with the path of the finished object.
        reader.endObject()
        // The arguments are evaluated in order, so when several fields are missing only the first
        // one in this list is named in the exception.
        return TransactionReceipt(
            status
                ?: throw JsonDataException("Required property 'status' missing at " + reader.getPath()),
            transactionHash
                ?: throw JsonDataException("Required property 'transactionHash' missing at " + reader.getPath()),
            transactionIndex
                ?: throw JsonDataException("Required property 'transactionIndex' missing at " + reader.getPath()),
            blockHash ?: throw JsonDataException("Required property 'blockHash' missing at " + reader.getPath()),
            blockNumber
                ?: throw JsonDataException("Required property 'blockNumber' missing at " + reader.getPath()),
            from ?: throw JsonDataException("Required property 'from' missing at " + reader.getPath()),
            to ?: throw JsonDataException("Required property 'to' missing at " + reader.getPath()),
            cumulativeGasUsed
                ?: throw JsonDataException("Required property 'cumulativeGasUsed' missing at " + reader.getPath()),
            gasUsed
                ?: throw JsonDataException("Required property 'gasUsed' missing at " + reader.getPath()),
            contractAddress,
            logs ?: throw JsonDataException("Required property 'logs' missing at " + reader.getPath())
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TransactionReceipt?
    ) {
        // Throws NullPointerException for a null receipt instead of writing a JSON null; callers
        // needing null output must wrap the adapter.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        // The !! cannot fail here because requireNonNull above has already rejected null.
        bigIntegerAdapter.toJson(writer, value!!.status)
        writer.name("transactionHash")
        stringAdapter.toJson(writer, value.transactionHash)
        writer.name("transactionIndex")
        bigIntegerAdapter.toJson(writer, value.transactionIndex)
        writer.name("blockHash")
        stringAdapter.toJson(writer, value.blockHash)
        writer.name("blockNumber")
        bigIntegerAdapter.toJson(writer, value.blockNumber)
        writer.name("from")
        addressAdapter.toJson(writer, value.from)
        writer.name("to")
        addressAdapter.toJson(writer, value.to)
        writer.name("cumulativeGasUsed")
        bigIntegerAdapter.toJson(writer, value.cumulativeGasUsed)
        writer.name("gasUsed")
        bigIntegerAdapter.toJson(writer, value.gasUsed)
        writer.name("contractAddress")
        // A null contractAddress is handed to the nullable adapter; whether it appears as null or
        // is omitted depends on that adapter and the writer's settings.
        nullableAddressAdapter.toJson(writer, value.contractAddress)
        writer.name("logs")
        listOfEventAdapter.toJson(writer, value.logs)
        writer.endObject()
    }

    /**
     * Only a readable label for the adapter; it plays no part in parsing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(JsonRpcTransactionReceiptResult.TransactionReceipt)"
    }
}
