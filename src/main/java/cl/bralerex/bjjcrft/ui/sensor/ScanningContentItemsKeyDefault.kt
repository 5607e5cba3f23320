/*
 * Key function that gives null for every item, whatever is passed.
 */
package cl.bralerex.bjjcrft.ui.sensor

internal class ScanningContentItemsKeyDefault : Function1<Any?, Nothing?> {
        override fun invoke(item: Any?): Nothing? {
            return null
        }
    }
