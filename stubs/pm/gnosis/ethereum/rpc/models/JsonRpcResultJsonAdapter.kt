// Stand-in for the Moshi-generated adapter of pm.gnosis.ethereum.rpc.models.JsonRpcResult (gnosis
// svalinn-kotlin "ethereum", not served by a registry), in the style of the generated adapters in
// src/main/java/pm/gnosis/ethereum/rpc/models.
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class JsonRpcResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonRpcResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "error", "result")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "jsonRpc")

  private val nullableJsonRpcErrorAdapter: JsonAdapter<JsonRpcError?> = moshi.adapter<JsonRpcError?>(
      JsonRpcError::class.java, emptySet(), "error")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "result")

  override fun toString(): String = "GeneratedJsonAdapter(JsonRpcResult)"

  override fun fromJson(reader: JsonReader): JsonRpcResult {
    var _id: Int? = null
    var _jsonRpc: String? = null
    var _error: JsonRpcError? = null
    var _result: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        1 -> _jsonRpc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'jsonRpc' was null at ${reader.path}")
        2 -> _error = nullableJsonRpcErrorAdapter.fromJson(reader)
        // An error response carries no result; a null or missing result is left null.
        3 -> _result = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return JsonRpcResult(
        id = _id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        jsonRpc = _jsonRpc ?: throw JsonDataException("Required property 'jsonRpc' missing at ${reader.path}"),
        error = _error,
        result = _result
    )
  }

  override fun toJson(writer: JsonWriter, value: JsonRpcResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("jsonrpc")
    stringAdapter.toJson(writer, value.jsonRpc)
    writer.name("error")
    nullableJsonRpcErrorAdapter.toJson(writer, value.error)
    writer.name("result")
    nullableStringAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
