/*
 * Converts JSON-RPC transaction responses between JSON objects and JsonRpcTransactionResult with
 * Moshi. Reading walks the object's keys, hands each value to the adapter for its type, then
 * builds the result and applies the error field on its own afterwards. Writing emits all four keys
 * in a fixed order.
 */
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionResult.JsonTransaction

class JsonRpcTransactionResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsonRpcTransactionResult>() {
    /**
     * selectName returns an index into this list, so the order 0 id, 1 jsonrpc, 2 error, 3 result
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "error",
        "result")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "jsonRpc")

    private val nullableJsonRpcErrorAdapter: JsonAdapter<JsonRpcError?> =
        moshi.adapter<JsonRpcError?>(JsonRpcError::class.java, emptySet(), "error")

    private val nullableJsonTransactionAdapter: JsonAdapter<JsonTransaction?> =
        moshi.adapter<JsonTransaction?>(JsonTransaction::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): JsonRpcTransactionResult {
        var id: Int? = null
        var jsonRpc: String? = null
        var result: JsonTransaction? = null
        reader.beginObject()
        // Records whether an "error" key appeared at all, so an explicit null can be told apart
        // from an absent key.
        var innerError_: Boolean = false
        var innerError: JsonRpcError? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id or jsonrpc fails here, while a missing key is only
                // caught when the result is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'id' was null at ${reader.path}")
                1 -> jsonRpc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'jsonRpc' was null at ${reader.path}")
                2 -> {
                    innerError = nullableJsonRpcErrorAdapter.fromJson(reader)
                    innerError_ = true
                }
                // A null or absent result both leave result as null.
                3 -> result = nullableJsonTransactionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped by name and value, so extra fields in a response do
                    // not fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsonRpcTransactionResult(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            jsonRpc = jsonRpc ?: throw JsonDataException(
                "Required property 'jsonRpc' missing at ${reader.path}"),
            result = result
        ).let {
            // The parsed error replaces the constructor's default only when the key was present,
            // so {"id":1,"jsonrpc":"2.0"} keeps that default.
            it.copy(error = if (innerError_) innerError else it.error)
        }
    }

    override fun toJson(writer: JsonWriter, value: JsonRpcTransactionResult?) {
        // Null values are rejected, so callers that need them must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values."
                    )
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value.jsonRpc)
        writer.name("error")
        nullableJsonRpcErrorAdapter.toJson(writer, value.error)
        writer.name("result")
        nullableJsonTransactionAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("JsonRpcTransactionResult").append(')')
    }
}
