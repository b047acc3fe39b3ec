/*
 * Reads and writes a JSON-RPC transaction receipt response as a Moshi adapter. Each JSON key is
 * handed to a nested adapter built once from the given Moshi instance. fromJson collects the
 * fields in local variables, checks that the required ones are present, and then builds the
 * result. toJson writes all four keys in a fixed order.
 */
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionReceiptResult.TransactionReceipt

/**
 * JSON Adapter for [JsonRpcTransactionReceiptResult]
 */
class JsonRpcTransactionReceiptResultJsonAdapter(moshi: Moshi) : JsonAdapter<JsonRpcTransactionReceiptResult>() {
    /**
     * selectName returns an index into this list, so the order here must match the when branches
     * in fromJson; the wire key is "jsonrpc" in lowercase.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "jsonrpc", "error", "result"
    )
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "jsonRpc")
    private val nullableJsonRpcErrorAdapter = moshi.adapter<JsonRpcError?>(JsonRpcError::class.java, emptySet(), "error")
    private val nullableTransactionReceiptAdapter = moshi.adapter<TransactionReceipt?>(TransactionReceipt::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): JsonRpcTransactionReceiptResult {
        var id: Int? = null
        var jsonRpc: String? = null
        var result: TransactionReceipt? = null

        // Only an explicitly present "error" key overrides the constructor default
        var error: JsonRpcError? = null
        // This flag tells an explicit "error": null apart from a missing key, since both leave
        // error as null.
        var isErrorSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails at once, rather than later as a missing key.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'id' was null at " + reader.path
                )
                1 -> jsonRpc = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'jsonRpc' was null at " + reader.path)
                2 -> {
                    error = nullableJsonRpcErrorAdapter.fromJson(reader)
                    isErrorSet = true
                }
                3 -> result = nullableTransactionReceiptAdapter.fromJson(reader)
                -1 -> {
                    // Keys not in the options list return -1, and both the name and its value must
                    // be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is read, so the error path
        // points past it.
        return JsonRpcTransactionReceiptResult(
            id = id ?: throw JsonDataException("Required property 'id' missing at " + reader.path),
            jsonRpc = jsonRpc ?: throw JsonDataException("Required property 'jsonRpc' missing at " + reader.path),
            result = result
        ).run {
            // The error is applied through copy so that, when the key is absent, the constructor's
            // own default stays.
            copy(error = if (isErrorSet) error else this.error)
        }
    }

    override fun toJson(writer: JsonWriter, value: JsonRpcTransactionReceiptResult?) {
        // Nullable values need the nullSafe wrapper.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value.jsonRpc)
        // The error and result names are written on every call, and their null values are passed
        // to the nested adapters.
        writer.name("error")
        nullableJsonRpcErrorAdapter.toJson(writer, value.error)
        writer.name("result")
        nullableTransactionReceiptAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(JsonRpcTransactionReceiptResult)"
    }
}
