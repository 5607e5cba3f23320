/*
 * Reads and writes EventBatchDto as an object whose only recognised key, data, holds an array.
 * Each element of that array is handled by the EventPointDto adapter that Moshi supplies.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EventBatchDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EventBatchDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Built from a parameterized List<EventPointDto> type, so Moshi resolves a list adapter that
   * delegates each element to the EventPointDto adapter.
   */
  private val listOfEventPointDtoAdapter: JsonAdapter<List<EventPointDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EventPointDto::class.java),
      emptySet(), "data")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EventBatchDto").append(')')
    }

  override fun fromJson(reader: JsonReader): EventBatchDto {
    var data_: List<EventPointDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A data key holding a JSON null fails immediately, while an empty array is accepted as an
        // empty list. Unknown keys are skipped.
        0 -> {
          data_ = listOfEventPointDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no data key fails with missingProperty, because data has no default.
    return EventBatchDto(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EventBatchDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfEventPointDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
