/*
 * Converts SessionDto to and from JSON with Moshi, mapping each snake_case key to its property.
 * fromJson reads keys in any order into nullable locals and tracks in a bitmask which defaulted
 * properties appeared. It then builds the object either through the primary constructor or, when
 * some keys were absent, through Kotlin's synthetic defaults constructor, found by reflection and
 * cached in constructorRef. toJson writes the keys back in declaration order using the same
 * per-type adapters.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SessionDto>() {
  /**
   * This key order fixes the indices selectName returns in fromJson, with session_uuid at 0 and
   * notes at 13, so the when branches must stay in step with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_uuid",
      "athlete_id", "protocol_version", "start_time_utc", "end_time_utc", "stop_reason",
      "result_stage", "result_sequence", "result_guard_passes", "total_duration_s", "hr_max",
      "hr_mean", "sensor_id", "notes")

  /**
   * Shared by all four non-null String properties, even though it names only sessionUuid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionUuid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "athleteId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "endTimeUtc")

  /**
   * javaObjectType requests the boxed Integer adapter, so JSON null can be read as Kotlin null;
   * intAdapter uses the primitive type instead.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "resultStage")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "totalDurationS")

  /**
   * Caches the reflective constructor lookup; concurrent first calls may each perform the lookup,
   * and each stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SessionDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SessionDto").append(')') }

  override fun fromJson(reader: JsonReader): SessionDto {
    // Every property starts as null, whether or not it is nullable in SessionDto, so an absent key
    // can be told apart until the build step.
    var sessionUuid: String? = null
    var athleteId: Int? = null
    var protocolVersion: String? = null
    var startTimeUtc: String? = null
    var endTimeUtc: String? = null
    var stopReason: String? = null
    var resultStage: Int? = null
    var resultSequence: Int? = null
    var resultGuardPasses: Int? = null
    var totalDurationS: Double? = null
    var hrMax: Int? = null
    var hrMean: Int? = null
    var sensorId: String? = null
    var notes: String? = null
    // Starts with all bits set; each branch for a property with a default clears the bit at that
    // property's constructor position, so a bit still set afterwards means the key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here at once, while a key that never
        // appears fails later with missingProperty. A repeated key simply overwrites the earlier
        // value.
        0 -> sessionUuid = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sessionUuid", "session_uuid", reader)
        1 -> athleteId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("athleteId",
            "athlete_id", reader)
        2 -> {
          protocolVersion = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("protocolVersion", "protocol_version", reader)
          // Clears bit 2, protocolVersion's position; sessionUuid, athleteId and startTimeUtc sit
          // at bits 0, 1 and 3, have no defaults, and never touch the mask.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> startTimeUtc = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("startTimeUtc", "start_time_utc", reader)
        4 -> {
          // An explicit null still clears the bit, so the null read here is passed on in place of
          // the default.
          endTimeUtc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          stopReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          resultStage = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          resultSequence = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          resultGuardPasses = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          totalDurationS = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          hrMax = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          hrMean = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          sensorId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with bits 2 and 4 through 13 cleared, reached only when every defaulted key
    // was present, so the primary constructor suffices and protocolVersion is known to be
    // non-null. If, say, notes was omitted, bit 13 stays set and control falls through to the
    // reflective path.
    if (mask0 == 0xffffc00b.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SessionDto(
        sessionUuid = sessionUuid ?: throw Util.missingProperty("sessionUuid", "session_uuid",
            reader),
        athleteId = athleteId ?: throw Util.missingProperty("athleteId", "athlete_id", reader),
        protocolVersion = protocolVersion as String,
        startTimeUtc = startTimeUtc ?: throw Util.missingProperty("startTimeUtc",
            "start_time_utc", reader),
        endTimeUtc = endTimeUtc,
        stopReason = stopReason,
        resultStage = resultStage,
        resultSequence = resultSequence,
        resultGuardPasses = resultGuardPasses,
        totalDurationS = totalDurationS,
        hrMax = hrMax,
        hrMean = hrMean,
        sensorId = sensorId,
        notes = notes
      )
    }
    // Reflectively invoke the synthetic defaults constructor, kept lazily in a volatile field.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<SessionDto> = this.constructorRef ?:
        SessionDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Kotlin's synthetic constructor takes the mask as its extra Int argument and, for each set
    // bit, ignores the passed value and uses the declared default, such as "BJJ-CRFT v1" for a
    // missing protocol_version; the trailing null fills the marker slot.
    return localConstructor.newInstance(
        sessionUuid ?: throw Util.missingProperty("sessionUuid", "session_uuid", reader),
        athleteId ?: throw Util.missingProperty("athleteId", "athlete_id", reader),
        protocolVersion,
        startTimeUtc ?: throw Util.missingProperty("startTimeUtc", "start_time_utc", reader),
        endTimeUtc,
        stopReason,
        resultStage,
        resultSequence,
        resultGuardPasses,
        totalDurationS,
        hrMax,
        hrMean,
        sensorId,
        notes,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionDto?) {
    // A nullable SessionDto must go through nullSafe(), which handles null before this method is
    // reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, whatever order they were read in, and nullable fields
    // go through the nullable adapters.
    writer.beginObject()
    writer.name("session_uuid")
    stringAdapter.toJson(writer, value_.sessionUuid)
    writer.name("athlete_id")
    intAdapter.toJson(writer, value_.athleteId)
    writer.name("protocol_version")
    stringAdapter.toJson(writer, value_.protocolVersion)
    writer.name("start_time_utc")
    stringAdapter.toJson(writer, value_.startTimeUtc)
    writer.name("end_time_utc")
    nullableStringAdapter.toJson(writer, value_.endTimeUtc)
    writer.name("stop_reason")
    nullableStringAdapter.toJson(writer, value_.stopReason)
    writer.name("result_stage")
    nullableIntAdapter.toJson(writer, value_.resultStage)
    writer.name("result_sequence")
    nullableIntAdapter.toJson(writer, value_.resultSequence)
    writer.name("result_guard_passes")
    nullableIntAdapter.toJson(writer, value_.resultGuardPasses)
    writer.name("total_duration_s")
    nullableDoubleAdapter.toJson(writer, value_.totalDurationS)
    writer.name("hr_max")
    nullableIntAdapter.toJson(writer, value_.hrMax)
    writer.name("hr_mean")
    nullableIntAdapter.toJson(writer, value_.hrMean)
    writer.name("sensor_id")
    nullableStringAdapter.toJson(writer, value_.sensorId)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }
}
