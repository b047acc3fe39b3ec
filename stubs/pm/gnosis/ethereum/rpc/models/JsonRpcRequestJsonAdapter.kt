// Stand-in for the Moshi-generated adapter of pm.gnosis.ethereum.rpc.models.JsonRpcRequest (gnosis
// svalinn-kotlin "ethereum", not served by a registry), in the style of the generated adapters in
// src/main/java/pm/gnosis/ethereum/rpc/models.
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class JsonRpcRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonRpcRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "method", "params", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "jsonRpc")

  private val listOfAnyAdapter: JsonAdapter<List<Any>> = moshi.adapter<List<Any>>(
      Types.newParameterizedType(List::class.java, Any::class.java), emptySet(), "params")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  override fun toString(): String = "GeneratedJsonAdapter(JsonRpcRequest)"

  override fun fromJson(reader: JsonReader): JsonRpcRequest {
    var _jsonRpc: String? = null
    var _method: String? = null
    var _params: List<Any>? = null
    var _id: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _jsonRpc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'jsonRpc' was null at ${reader.path}")
        1 -> _method = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'method' was null at ${reader.path}")
        2 -> _params = listOfAnyAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'params' was null at ${reader.path}")
        3 -> _id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Absent keys keep the constructor defaults.
    val result = JsonRpcRequest(
        method = _method ?: throw JsonDataException("Required property 'method' missing at ${reader.path}")
    )
    return result.copy(
        jsonRpc = _jsonRpc ?: result.jsonRpc,
        params = _params ?: result.params,
        id = _id ?: result.id
    )
  }

  override fun toJson(writer: JsonWriter, value: JsonRpcRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jsonrpc")
    stringAdapter.toJson(writer, value.jsonRpc)
    writer.name("method")
    stringAdapter.toJson(writer, value.method)
    writer.name("params")
    listOfAnyAdapter.toJson(writer, value.params)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
