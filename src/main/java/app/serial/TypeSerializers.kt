/*
 * Looks up serializers from a reified type, a KType or a KClass, either in the default module
 * hd.c_2.a or in a given hd.b_2. For a KType, `a` first checks cached lookups chosen by
 * nullability and by whether the type has arguments. On a cache miss it resolves the type-argument
 * serializers with m_2.d and builds the class serializer with m_2.a. The public entry points throw
 * k when nothing is found, while `a` returns null and leaves the choice to its caller.
 */
@file:JvmName("o_2")

package app.serial

import cd.l1_2
import cd.m1_2
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import app.home.r_2

@Suppress("UNCHECKED_CAST")
inline fun <reified T> serializer(): b_2<T> =
    m_2.serializer(typeOf<T>()) as b_2<T>

@Suppress("UNCHECKED_CAST")
inline fun <reified T> hd.b_2.serializer(): b_2<T> =
    m_2.serializer(this, typeOf<T>()) as b_2<T>

fun serializer(type: KType): b_2<Any?> =
    m_2.serializer(hd.c_2.a, type)

fun hd.b_2.serializer(type: KType): b_2<Any?> =
    yc.a(this, type, true) ?: throw k(m1_2.f(m1_2.e(type)))

fun serializer(kClass: KClass<*>, typeArgumentsSerializers: List<b_2<*>>, isNullable: Boolean): b_2<Any?> =
    m_2.serializer(hd.c_2.a, kClass, typeArgumentsSerializers, isNullable)

@Suppress("UNCHECKED_CAST")
fun hd.b_2.serializer(kClass: KClass<*>, typeArgumentsSerializers: List<b_2<*>>, isNullable: Boolean): b_2<Any?> {
    // Without type arguments only the class lookup m_2.c is tried, and a miss calls hd.b_2.b
    // before yielding null; with arguments m_2.a receives them in order.
    val serializer = if (typeArgumentsSerializers.isEmpty()) {
        m_2.c(kClass) ?: run {
            hd.b_2.b(this, kClass)
            null
        }
    } else {
        try {
            m_2.a(kClass, typeArgumentsSerializers, r_2(4)) ?: run {
                this.a(kClass, typeArgumentsSerializers)
                null
            }
        } catch (e: IndexOutOfBoundsException) {
            // An index error here means the argument list and the class's generic parameters
            // differ in count, so it is rethrown as k with the cause kept.
            throw k("Unable to retrieve a serializer, the number of passed type serializers differs from the actual number of generic parameters", e)
        }
    }
    // Nullability is applied only to a found serializer, so a miss stays null and reaches the
    // throw below.
    val result = serializer?.let { if (isNullable) zc.a_2.c(it) else it }
    return (result ?: throw k(m1_2.f(kClass))) as b_2<Any?>
}

/**
 * Takes no type arguments and no module, so only m_2.c is consulted.
 */
fun <T : Any> KClass<T>.serializer(): b_2<T> =
    m_2.c(this) ?: throw k(m1_2.f(this))

@Suppress("UNCHECKED_CAST")
fun a(module: hd.b_2, type: KType, shouldBeNullable: Boolean): b_2<Any?>? {
    val rootClass = m1_2.e(type)
    val isNullable = type.isMarkedNullable
    // A star projection has a null type, so requireNotNull rejects it with
    // IllegalArgumentException before any lookup.
    val typeArguments = type.arguments.map { typeProjection ->
        requireNotNull(typeProjection.type) { "Star projections in type arguments are not allowed, but had ${typeProjection.type}" }
    }

    // cached lookup first
    val result: b_2<Any?>? =
        if (typeArguments.isEmpty()) {
            // For classes where l1_2.c holds, hd.b_2.b is called before the cache is read.
            if (l1_2.c(rootClass)) hd.b_2.b(module, rootClass)
            (if (!isNullable) l_2.a.d(rootClass) else l_2.b.d(rootClass)) as b_2<Any?>?
        } else {
            module as hd.a_2
            (if (!isNullable) l_2.c.c(rootClass, typeArguments) else l_2.d.c(rootClass, typeArguments)).getOrNull() as b_2<Any?>?
        }

    // Each cache is picked by nullability, so a hit is returned without passing through zc.a_2.c.
    if (result != null) return result

    val serializer = if (typeArguments.isEmpty()) {
        m_2.c(rootClass) ?: run {
            hd.b_2.b(module, rootClass)
            if (l1_2.c(rootClass)) e_2(rootClass) else null
        }
    } else {
        // If any argument serializer cannot be resolved, `a` returns null at once instead of
        // building a partial serializer.
        val typeArgs = m_2.d(module, typeArguments, shouldBeNullable) ?: return null
        m_2.a(rootClass, typeArgs, v0.l_2(typeArguments, 4)) ?: run {
            module.a(rootClass, typeArgs)
            // When m_2.a misses, module.a is called, and e_2 becomes the fallback only when l1_2.c
            // holds for the root class.
            if (l1_2.c(rootClass)) e_2(rootClass) else null
        }
    }

    return serializer?.let { if (isNullable) zc.a_2.c(it) else it } as b_2<Any?>?
}
