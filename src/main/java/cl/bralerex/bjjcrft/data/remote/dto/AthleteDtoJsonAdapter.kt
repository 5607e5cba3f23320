/*
 * Converts AthleteDto to and from JSON objects by matching each key against a fixed name table and
 * passing each value to a per-type adapter obtained from Moshi. Reading collects fields into
 * locals and records in a bitmask which optional keys appeared. It then builds the object either
 * with the ordinary constructor or with a reflectively found defaults constructor that takes that
 * mask. Writing emits all twelve keys in a fixed order. The cached constructor is the only state
 * kept between calls.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AthleteDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AthleteDto>() {
  /**
   * The index order here is what selectName returns, so it must match the when branches in
   * fromJson: 0 is id and 11 is notes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "first_name", "last_name",
      "email", "birth_date", "gender", "weight_kg", "height_cm", "belt_rank", "years_practice",
      "category", "notes")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * This is the non-null adapter for the two required name fields, so a JSON null for either is
   * rejected in fromJson rather than accepted.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  /**
   * javaObjectType requests the boxed Double, so a JSON null can be read as null instead of
   * failing as a primitive would.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "weightKg")

  /**
   * Caches the defaults constructor the first time it is needed. Volatile makes the stored
   * reference visible to other threads. Concurrent first calls may each look it up, which only
   * repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<AthleteDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AthleteDto").append(')')
    }

  override fun fromJson(reader: JsonReader): AthleteDto {
    var localId: Int? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var birthDate: String? = null
    var gender: String? = null
    var weightKg: Double? = null
    var heightCm: Double? = null
    var beltRank: String? = null
    var yearsPractice: Double? = null
    var category: String? = null
    var notes: String? = null
    // Every bit starts set. Bits 3 to 11 stand for the nine optional parameters in order and are
    // cleared when their key appears, so a bit that is still set means use the default. Bits 0 to
    // 2 stay set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A required key present with a JSON null fails here with unexpectedNull; a missing key
          // fails later with missingProperty. A repeated key overwrites the earlier value.
          localId = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> firstName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firstName", "first_name", reader)

        2 -> lastName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lastName", "last_name", reader)

        3 -> {
          email = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is a JSON null, so an explicit null counts as
          // supplied rather than missing.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          birthDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          gender = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          weightKg = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          heightCm = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          beltRank = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          yearsPractice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xfffff007 means all nine optional bits were cleared. For example, a body with
    // every key except notes leaves bit 11 set, giving 0xfffff807, so it takes the reflective
    // path.
    if (mask0 == 0xfffff007.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        return AthleteDto(
            id = localId ?: throw Util.missingProperty("id", "id", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            email = email,
            birthDate = birthDate,
            gender = gender,
            weightKg = weightKg,
            heightCm = heightCm,
            beltRank = beltRank,
            yearsPractice = yearsPractice,
            category = category,
            notes = notes
        )
    } else {
        // Reflectively invoke the synthetic defaults constructor & marker object
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter types mirror the twelve properties in order, followed by the Int mask
            // and the marker type. Any change to AthleteDto's properties must be matched here and
            // in the bit constants.
            localConstructor = AthleteDto::class.java.getDeclaredConstructor(Int::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
                String::class.java, Double::class.javaObjectType, String::class.java, String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
        }
        // For each parameter whose mask bit is still set, the constructor uses the declared
        // default and ignores the null passed in.
        return localConstructor.newInstance(
            localId ?: throw Util.missingProperty("id", "id", reader),
            firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            email,
            birthDate,
            gender,
            weightKg,
            heightCm,
            beltRank,
            yearsPractice,
            category,
            notes,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }
  }

  /**
   * All keys are written in the same order as the options table, and optional nulls are passed to
   * the nullable adapters rather than skipped here.
   */
  override fun toJson(writer: JsonWriter, value_: AthleteDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("birth_date")
    nullableStringAdapter.toJson(writer, value_.birthDate)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("weight_kg")
    nullableDoubleAdapter.toJson(writer, value_.weightKg)
    writer.name("height_cm")
    nullableDoubleAdapter.toJson(writer, value_.heightCm)
    writer.name("belt_rank")
    nullableStringAdapter.toJson(writer, value_.beltRank)
    writer.name("years_practice")
    nullableDoubleAdapter.toJson(writer, value_.yearsPractice)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }
}
