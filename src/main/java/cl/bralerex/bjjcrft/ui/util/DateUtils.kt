/*
 * Converts a UTC timestamp string to the device's time zone and formats it with the caller's
 * pattern.
 */
package cl.bralerex.bjjcrft.ui.util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun utcToLocal(utcString: String, pattern: String = "dd/MM/yyyy HH:mm"): String {
    return try {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val ldt = LocalDateTime.parse(utcString, formatter)
        ldt.atZone(ZoneId.of("UTC"))
            .withZoneSameInstant(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern(pattern))
    } catch (e: Exception) {
        // Any parse or pattern error returns the input cut to 16 characters, which for the
        // expected input format keeps "yyyy-MM-dd HH:mm".
        utcString.take(16)
    }
}
