/*
 * Converts JSON-RPC block responses between JSON objects and JsonRpcBlockResult. Each field is
 * handled by a Moshi adapter that is built once in the constructor. fromJson matches each key to
 * an index in a fixed options table and collects the values in locals, skipping unknown keys. It
 * then builds the result. toJson writes all four fields in a fixed order.
 */
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class JsonRpcBlockResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonRpcBlockResult>() {
  /**
   * The index order here must match the when branches in fromJson (0 id, 1 jsonrpc, 2 error, 3
   * result), so reordering these names breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "error", "result")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "jsonRpc")

  private val nullableJsonRpcErrorAdapter: JsonAdapter<JsonRpcError?> = moshi.adapter<JsonRpcError?>(JsonRpcError::class.java, emptySet(),
      "error")

  private val nullableJsonBlockAdapter: JsonAdapter<JsonRpcBlockResult.JsonBlock?> = moshi.adapter<JsonRpcBlockResult.JsonBlock?>(JsonRpcBlockResult.JsonBlock::class.java,
      emptySet(), "result")

  override fun toString(): String = "GeneratedJsonAdapter(JsonRpcBlockResult)"

  override fun fromJson(reader: JsonReader): JsonRpcBlockResult {
    var _id: Int? = null
    var _jsonRpc: String? = null
    var _result: JsonRpcBlockResult.JsonBlock? = null
    var _error: JsonRpcError? =  null
    // Both an explicit JSON null and an absent key leave _error null, so this flag records whether
    // the "error" key appeared at all.
    var _error_set: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id and jsonrpc reject an explicit null right away, while a missing key is only caught
        // after the loop.
        0 -> _id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        1 -> _jsonRpc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'jsonRpc' was null at ${reader.path}")
        2 -> { _error = nullableJsonRpcErrorAdapter.fromJson(reader); _error_set = true }
        // An explicit null and an absent "result" key both end as null, so the result field is
        // optional.
        3 -> _result = nullableJsonBlockAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The error keeps its default value unless it was present in the JSON.
    val result = JsonRpcBlockResult(
        id = _id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        jsonRpc = _jsonRpc ?: throw JsonDataException("Required property 'jsonRpc' missing at ${reader.path}"),
        result = _result
    )
    // The copy is made only when "error" was present, so an explicit null overrides the
    // constructor default; for example, {"id":1,"jsonrpc":"2.0","error":null} yields error = null.
    return if (_error_set) result.copy(error = _error) else result
  }

  override fun toJson(writer: JsonWriter, value: JsonRpcBlockResult?) {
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
    nullableJsonBlockAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
