/*
 * Turns a content-type function on items into one on indexes by applying it to the item at each
 * index.
 */
package cl.bralerex.bjjcrft.ui.sensor

internal class ScanningContentItemsContentType(
        private val contentType: Function1<Any?, Any?>,
        private val items: List<Any?>,
    ) : Function1<Int, Any?> {
        override fun invoke(index: Int): Any? {
            return contentType(items[index])
        }
    }
