/*
 * Reads and writes TimeSeriesPointDto JSON by matching field names by hand. fromJson walks the
 * object once, stores each recognised key in a local and records in a bit mask which optional keys
 * appeared. After the object closes, the mask decides whether the plain constructor can be called
 * or whether the Kotlin defaults constructor must be reached by reflection; that lookup is cached
 * in constructorRef. toJson writes all thirteen names in a fixed order, and both directions reuse
 * the four value adapters resolved from Moshi at construction.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeSeriesPointDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TimeSeriesPointDto>() {
    /**
     * Each name's position in this list is the case number matched in fromJson. Reordering the
     * list changes which local and which mask bit a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp_ms",
            "stage",
            "sequence",
            "guard_pass",
            "state",
            "hr_bpm",
            "rr_ms",
            "acc_x",
            "acc_y",
            "acc_z",
            "gyro_x",
            "gyro_y",
            "gyro_z")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "timestampMs")

    /**
     * This adapter is shared by stage, sequence, guardPass and hrBpm. Likewise, the string and
     * float adapters below each serve every property of their type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "stage")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "state")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "accX")

    /**
     * Caches the reflective constructor lookup. A race between threads can only repeat the lookup,
     * because each thread finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TimeSeriesPointDto>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TimeSeriesPointDto").append(')') }

    override fun fromJson(reader: JsonReader): TimeSeriesPointDto {
        var timestampMs: Long? = null
        var stage: Int? = null
        var sequence: Int? = null
        var guardPass: Int? = null
        var state: String? = null
        var hrBpm: Int? = null
        var rrMs: String? = null
        var accX: Float? = null
        var accY: Float? = null
        var accZ: Float? = null
        var gyroX: Float? = null
        var gyroY: Float? = null
        var gyroZ: Float? = null
        // Starts with every bit set. Reading optional key n (case n, 1 to 12) clears bit n, which
        // marks that parameter as supplied even when its JSON value is null. Bit 0, for
        // timestampMs, is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for timestamp_ms fails at once with an unexpected-null error. A
                    // repeated key overwrites the earlier value.
                    timestampMs = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timestampMs", "timestamp_ms", reader)
                }
                1 -> {
                    stage = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sequence = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    guardPass = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    hrBpm = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    rrMs = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    accX = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    accY = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    accZ = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    gyroX = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    gyroY = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    gyroZ = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffe001 is the mask with bits 1 to 12 cleared, which happens only when all twelve
        // optional keys were read. Example: an object with just timestamp_ms and hr_bpm leaves
        // mask0 as 0xffffffdf, with only bit 5 cleared, so the else branch runs. An absent
        // timestamp_ms is a missing-property error on either branch.
        return if (mask0 == 0xffffe001.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TimeSeriesPointDto(
                timestampMs = timestampMs ?: throw Util.missingProperty("timestampMs", "timestamp_ms", reader),
                stage = stage,
                sequence = sequence,
                guardPass = guardPass,
                state = state,
                hrBpm = hrBpm,
                rrMs = rrMs,
                accX = accX,
                accY = accY,
                accZ = accZ,
                gyroX = gyroX,
                gyroY = gyroY,
                gyroZ = gyroZ
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                TimeSeriesPointDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, String::class.java,
                Float::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
                Float::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Set bits in the mask make Kotlin use defaults. In the hr_bpm example, every optional
        // argument except hrBpm falls back to its default of null. The final null fills the marker
        // parameter.
        localConstructor.newInstance(
            timestampMs ?: throw Util.missingProperty("timestampMs", "timestamp_ms", reader),
                stage,
                sequence,
                guardPass,
                state,
                hrBpm,
                rrMs,
                accX,
                accY,
                accZ,
                gyroX,
                gyroY,
                gyroZ,
                mask0,
                null)
        }
    }

    /**
     * A null value_ throws instead of writing JSON null, so callers that need nulls must wrap this
     * adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TimeSeriesPointDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp_ms")
        longAdapter.toJson(writer, value_.timestampMs)
        // Null properties are handed to the nullable adapters unchanged. The keys follow the same
        // fixed order as the options table.
        writer.name("stage")
        nullableIntAdapter.toJson(writer, value_.stage)
        writer.name("sequence")
        nullableIntAdapter.toJson(writer, value_.sequence)
        writer.name("guard_pass")
        nullableIntAdapter.toJson(writer, value_.guardPass)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("hr_bpm")
        nullableIntAdapter.toJson(writer, value_.hrBpm)
        writer.name("rr_ms")
        nullableStringAdapter.toJson(writer, value_.rrMs)
        writer.name("acc_x")
        nullableFloatAdapter.toJson(writer, value_.accX)
        writer.name("acc_y")
        nullableFloatAdapter.toJson(writer, value_.accY)
        writer.name("acc_z")
        nullableFloatAdapter.toJson(writer, value_.accZ)
        writer.name("gyro_x")
        nullableFloatAdapter.toJson(writer, value_.gyroX)
        writer.name("gyro_y")
        nullableFloatAdapter.toJson(writer, value_.gyroY)
        writer.name("gyro_z")
        nullableFloatAdapter.toJson(writer, value_.gyroZ)
        writer.endObject()
    }
}
