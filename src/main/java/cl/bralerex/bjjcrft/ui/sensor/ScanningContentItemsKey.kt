/*
 * Turns a key function on items into one on indexes, applying it to the indexed item.
 */
package cl.bralerex.bjjcrft.ui.sensor

internal class ScanningContentItemsKey(
        private val key: Function1<Any?, Any?>,
        private val items: List<Any?>,
    ) : Function1<Int, Any?> {
        override fun invoke(index: Int): Any? {
            return key(items[index])
        }
    }
