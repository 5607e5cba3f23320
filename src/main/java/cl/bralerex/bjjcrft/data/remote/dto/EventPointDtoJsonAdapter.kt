/*
 * Converts EventPointDto to and from a JSON object with the keys timestamp_ms, event_type and
 * event_value, using one Moshi adapter per field type. fromJson reads the keys in any order and
 * skips unknown ones. A bit mask records whether event_value appeared, and that mask chooses
 * between a plain constructor call and a reflective call to the constructor that applies parameter
 * defaults. The reflective constructor is cached after its first lookup. toJson writes all three
 * keys in a fixed order.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventPointDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventPointDto>() {
  /**
   * selectName returns the index of a matching key in this list, so the when branches 0, 1 and 2
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp_ms", "event_type",
      "event_value")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestampMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "eventValue")

  @Volatile
  private var constructorRef: Constructor<EventPointDto>? = null

  /**
   * The capacity of 35 is the exact length of the result: 21 characters for the prefix, 13 for the
   * class name and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EventPointDto").append(')') }

  override fun fromJson(reader: JsonReader): EventPointDto {
    var timestampMs: Long? = null
    var eventType: String? = null
    var eventValue: String? = null
    // Set bits mark parameters that fall back to their default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          timestampMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestampMs",
              "timestamp_ms", reader)
        }
        1 -> {
          eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
              "event_type", reader)
        }
        2 -> {
          eventValue = nullableStringAdapter.fromJson(reader)
          // Clearing bit 2 (value 4) turns -1 into 0xfffffffb. This happens even when event_value
          // is an explicit JSON null, so that null is passed through rather than replaced by the
          // default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This branch is taken only when event_value was present. For example,
    // {"timestamp_ms":5,"event_type":"x"} leaves mask0 at -1, so control goes to the else branch
    // instead.
    if (mask0 == 0xfffffffb.toInt()) {
      return EventPointDto(
          timestampMs = timestampMs ?: throw Util.missingProperty("timestampMs", "timestamp_ms",
              reader),
          eventType = eventType ?: throw Util.missingProperty("eventType", "event_type", reader),
          eventValue = eventValue
      )
    } else {
      val localConstructor: Constructor<EventPointDto> = this.constructorRef ?:
          EventPointDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          timestampMs ?: throw Util.missingProperty("timestampMs", "timestamp_ms", reader),
          eventType ?: throw Util.missingProperty("eventType", "event_type", reader),
          eventValue,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: EventPointDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp_ms")
    longAdapter.toJson(writer, value_.timestampMs)
    writer.name("event_type")
    stringAdapter.toJson(writer, value_.eventType)
    writer.name("event_value")
    nullableStringAdapter.toJson(writer, value_.eventValue)
    writer.endObject()
  }
}
