/*
 * A KSerializer with two behaviours chosen by its constructor and recorded in kind. The class form
 * builds a contextual descriptor for that class right away, but fails through
 * failUnregisteredSerializer on every encode and decode. The enum form writes each constant as its
 * position in the given array and reads a position back, and it creates its descriptor lazily.
 * target holds either the KClass or the constant array, and every cast of it relies on kind
 * matching the constructor used.
 */
package app.serialization

import builders.IndexedBuilder
import callbacks.IndexedCallback
import com.facebook.appevents.j
import descriptors.ContextAwareDescriptor
import descriptors.ContextualKind
import java.util.Arrays
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lookup.failUnregisteredSerializer
import kotlin.reflect.KClass

// Acts as a contextual serializer (kind 0) or as an enum serializer (kind 1).
class DispatchSerializer : KSerializer<Any> {
    constructor(kClass: KClass<*>, serializers: Array<KSerializer<*>>) {
        this.kind = 0
        this.target = kClass
        this.typeArgumentSerializers = serializers.asList()
        this.descriptorHolder = ContextAwareDescriptor(
            j.k(
                "kotlinx.serialization.ContextualSerializer",
                ContextualKind,
                arrayOf<SerialDescriptor>(),
                IndexedBuilder(this, 1)
            ),
            kClass
        )
    }

    constructor(name: String, values: Array<out Enum<*>>) {
        this.kind = 1
        this.target = values
        // The descriptor getter reads this holder as a Lazy, so it is resolved only on first use.
        descriptorHolder = com.bumptech.glide.c_2.J(IndexedCallback(18, this, name))
    }

    private val descriptorHolder: Any

    private val kind: Int

    private val target: Any

    /**
     * Set only by the class constructor; stays null for enums.
     */
    private var typeArgumentSerializers: List<KSerializer<*>>? = null

    override fun deserialize(decoder: Decoder): Any = when (kind) {
        0 -> {
            // No contextual serializer is registered for the class
            decoder.serializersModule
            failUnregisteredSerializer(target as KClass<*>)
        }

        else -> {
            // A decoded index outside the array fails; for example, with three constants, index 3
            // throws and reports size 3.
            val index = decoder.decodeEnum(descriptor)
            val values = target as Array<Enum<*>>
            if (index in values.indices) values[index]
            else throw SerializationException("$index is not among valid ${descriptor.serialName} enum values, values size is ${values.size}")
        }
    }

    override val descriptor: SerialDescriptor
        get() = when (kind) {
            0 -> descriptorHolder as ContextAwareDescriptor
            else -> (descriptorHolder as Lazy<*>).value as SerialDescriptor
        }

    override fun serialize(encoder: Encoder, value: Any) = when (kind) {
        0 -> {
            // No contextual serializer is registered for the class
            encoder.serializersModule
            failUnregisteredSerializer(target as KClass<*>)
        }

        else -> {
            val values = target as Array<Enum<*>>
            // indexOf matches by equality, so a value not in this array, such as another enum's
            // constant, gives -1 and the error lists the allowed constants.
            val ordinal = values.indexOf(value as Enum<*>)
            if (ordinal == -1) throw SerializationException(
                "$value is not a valid enum ${descriptor.serialName}, must be one of ${
                    Arrays.toString(
                        values
                    )
                }"
            )
            encoder.encodeEnum(descriptor, ordinal)
        }
    }

    override fun toString(): String {
        return if (kind == 1) "kotlinx.serialization.internal.EnumSerializer<${descriptor.serialName}>" else super.toString()
    }
}
