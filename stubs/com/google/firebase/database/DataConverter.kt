// Part of the Firebase Realtime Database stand-in: turns app values into the JSON-like values the
// in-memory tree stores (String, Boolean, Long, Double, Map) and maps them back onto classes by
// their bean properties, as the real client does.
package com.google.firebase.database

import android.util.Log
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Turns values into the stored tree form and back, much like the real client's mapper, with one
 * difference: lists and arrays are stored as maps keyed "0", "1", … and are read back as maps. The
 * real client returns a List for such keys, so mapping one onto a List property fails here with a
 * DatabaseException.
 */
internal object DataConverter {

    fun toStored(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Double, is Float -> (value as Number).toDouble()
        is Number -> value.toLong()
        is Char -> value.toString()
        is Enum<*> -> value.name
        is Map<*, *> -> storedMap(value.entries.map { (k, v) -> k.toString() to v })
        is Iterable<*> -> storedMap(value.mapIndexed { index, v -> index.toString() to v })
        is Array<*> -> storedMap(value.mapIndexed { index, v -> index.toString() to v })
        else -> storedMap(beanProperties(value))
    }

    private fun storedMap(entries: List<Pair<String, Any?>>): Map<String, Any>? {
        val map = LinkedHashMap<String, Any>()
        for ((key, v) in entries) {
            toStored(v)?.let { map[key] = it }
        }
        return if (map.isEmpty()) null else map
    }

    private fun beanProperties(bean: Any): List<Pair<String, Any?>> {
        val properties = ArrayList<Pair<String, Any?>>()
        for (method in bean.javaClass.methods) {
            if (method.parameterCount != 0 || Modifier.isStatic(method.modifiers) || method.declaringClass == Any::class.java) continue
            val name = propertyName(method) ?: continue
            properties += name to method.invoke(bean)
        }
        for (field in bean.javaClass.fields) {
            if (Modifier.isStatic(field.modifiers) || properties.any { it.first == field.name }) continue
            properties += field.name to field.get(bean)
        }
        return properties
    }

    private fun propertyName(getter: Method): String? {
        val name = getter.name
        val suffix = when {
            name.startsWith("get") && name.length > 3 -> name.substring(3)
            name.startsWith("is") && name.length > 2 && getter.returnType == Boolean::class.javaPrimitiveType -> name.substring(2)
            else -> return null
        }
        return suffix[0].toLowerCase() + suffix.substring(1)
    }

    fun deepCopy(value: Any?): Any? =
        if (value is Map<*, *>) value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k.toString() to deepCopy(v) }
        else value

    @Suppress("UNCHECKED_CAST")
    fun <T> convert(value: Any?, type: Class<T>): T? {
        if (value == null) return null
        val boxed = box(type)
        return when {
            boxed == Any::class.java || boxed.isInstance(value) && value !is Number -> value as T
            boxed == String::class.java -> fail(value, type)
            boxed == java.lang.Double::class.java -> (value as? Number ?: fail(value, type)).toDouble() as T
            boxed == java.lang.Float::class.java -> (value as? Number ?: fail(value, type)).toFloat() as T
            boxed == java.lang.Long::class.java -> wholeNumber(value, type) as T
            // There is no range check: a Long above Int.MAX_VALUE wraps in toInt(), while the real
            // client throws an out-of-range error.
            boxed == java.lang.Integer::class.java -> wholeNumber(value, type).toInt() as T
            boxed.isEnum -> boxed.enumConstants.firstOrNull { (it as Enum<*>).name == value } as T? ?: fail(value, type)
            Map::class.java.isAssignableFrom(boxed) -> value as? T ?: fail(value, type)
            else -> toBean(value as? Map<*, *> ?: fail(value, type), boxed) as T
        }
    }

    private fun wholeNumber(value: Any, type: Class<*>): Long {
        val number = value as? Number ?: fail(value, type)
        // The real client truncates a fractional double that is read as a whole number (2.5
        // becomes 2), but this stub throws instead.
        if (number is Double && number.toDouble() != Math.floor(number.toDouble())) fail(value, type)
        return number.toLong()
    }

    private fun <T> toBean(map: Map<*, *>, type: Class<T>): T {
        val bean = try {
            type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("Class ${type.name} does not define a no-argument constructor.")
        }
        for ((key, v) in map) {
            val name = key.toString()
            val setterName = "set" + name[0].toUpperCase() + name.substring(1)
            val setter = type.methods.firstOrNull { it.name == setterName && it.parameterCount == 1 }
            val field = type.fields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }
            when {
                setter != null -> setter.invoke(bean, convert(v, setter.parameterTypes[0]))
                field != null -> field.set(bean, convert(v, field.type))
                !type.isAnnotationPresent(IgnoreExtraProperties::class.java) ->
                    Log.w("FirebaseDatabase", "No setter/field for $name found on class ${type.name}")
            }
        }
        return bean
    }

    private fun box(type: Class<*>): Class<*> = when (type) {
        java.lang.Double.TYPE -> java.lang.Double::class.java
        java.lang.Float.TYPE -> java.lang.Float::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        java.lang.Integer.TYPE -> java.lang.Integer::class.java
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        else -> type
    }

    private fun fail(value: Any, type: Class<*>): Nothing =
        throw DatabaseException("Failed to convert value of type ${value.javaClass.name} to type ${type.name}")
}
