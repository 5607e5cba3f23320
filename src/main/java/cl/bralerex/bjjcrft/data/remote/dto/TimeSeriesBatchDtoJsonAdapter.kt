/*
 * Converts between TimeSeriesBatchDto and a JSON object holding a single "data" array. Each
 * element of the array goes through the list adapter obtained from Moshi. fromJson and toJson
 * share only the read-only options table and that adapter.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TimeSeriesBatchDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TimeSeriesBatchDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfTimeSeriesPointDtoAdapter: JsonAdapter<List<TimeSeriesPointDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            TimeSeriesPointDto::class.java), emptySet(), "data")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TimeSeriesBatchDto").append(')') }

    override fun fromJson(reader: JsonReader): TimeSeriesBatchDto {
        var data: List<TimeSeriesPointDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "data" key that is present but null fails here with an unexpected-null error.
                // If the key is repeated, the last value read is kept.
                0 -> data = listOfTimeSeriesPointDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object never had a "data" key, data is still null here and the build fails with a
        // missing-property error. Any other keys were skipped above.
        return TimeSeriesBatchDto(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TimeSeriesBatchDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfTimeSeriesPointDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
