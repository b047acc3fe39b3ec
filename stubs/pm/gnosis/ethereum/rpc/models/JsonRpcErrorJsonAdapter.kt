// Stand-in for the Moshi-generated adapter of pm.gnosis.ethereum.rpc.models.JsonRpcError (gnosis
// svalinn-kotlin "ethereum", not served by a registry), in the style of the generated adapters in
// src/main/java/pm/gnosis/ethereum/rpc/models.
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class JsonRpcErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonRpcError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "message")

  override fun toString(): String = "GeneratedJsonAdapter(JsonRpcError)"

  override fun fromJson(reader: JsonReader): JsonRpcError {
    var _code: Int? = null
    var _message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _code = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'code' was null at ${reader.path}")
        1 -> _message = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'message' was null at ${reader.path}")
        -1 -> {
          // Unknown name (such as "data"), skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return JsonRpcError(
        code = _code ?: throw JsonDataException("Required property 'code' missing at ${reader.path}"),
        message = _message ?: throw JsonDataException("Required property 'message' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: JsonRpcError?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
