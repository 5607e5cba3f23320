/*
 * Converts LoginData to and from a JSON object with six keys, all required and non-null. fromJson
 * fills one local variable per key in whatever order the keys arrive and skips unknown keys. It
 * builds the object only after the whole JSON object has been read. toJson writes the six keys
 * back in a fixed order under the same names.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginData>() {
  /**
   * The index of each name here is the when branch that handles it in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "user_id", "first_name",
      "last_name", "email", "role")

  /**
   * One String adapter serves all five string fields, since they share the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "userId")

  /**
   * The capacity of 31 is the exact length: 21 for the prefix, 9 for LoginData and 1 for the
   * closing bracket.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LoginData").append(')') }

  override fun fromJson(reader: JsonReader): LoginData {
    var token: String? = null
    var userId: Int? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var role: String? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a JSON null fails here with unexpectedNull, while an absent
          // key fails later with missingProperty.
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
        }
        1 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
        }
        2 -> {
          firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
              "first_name", reader)
        }
        3 -> {
          lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
              "last_name", reader)
        }
        4 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        5 -> {
          role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in parameter order, so if both token and role are absent the error
    // names token.
    return LoginData(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        role = role ?: throw Util.missingProperty("role", "role", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.endObject()
  }
}
