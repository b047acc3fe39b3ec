// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): a copy of the
// data at one location, read as plain values or mapped onto a class.
package com.google.firebase.database

class DataSnapshot internal constructor(
    private val reference: DatabaseReference,
    private val value: Any?
) {

    val key: String?
        get() = reference.key

    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { (k, v) -> DataSnapshot(reference.child(k.toString()), v) }
            ?: emptyList()

    /** The data as String, Boolean, Long, Double, Map<String, Any> or null. */
    fun getValue(): Any? = value

    /** The data converted to [valueType]; null when there is no data here. */
    fun <T> getValue(valueType: Class<T>): T? = DataConverter.convert(value, valueType)

    override fun toString(): String = "DataSnapshot { key = $key, value = $value }"
}
