/*
 * Recognises descriptors of the four unsigned integer serializers, so inline unsigned values can
 * be told apart from other inline classes.
 */
package app.json

import kotlinx.serialization.descriptors.SerialDescriptor
import serializers.UnsignedByteSerializer
import serializers.UnsignedIntSerializer
import serializers.UnsignedLongSerializer
import serializers.UnsignedShortSerializer

internal object UnsignedInlineTypes {

    internal val unsignedTypes = setOf(
        UnsignedIntSerializer.descriptor,
        UnsignedLongSerializer.descriptor,
        UnsignedByteSerializer.descriptor,
        UnsignedShortSerializer.descriptor,
    )

    internal fun isUnsignedInline(descriptor: SerialDescriptor): Boolean {
        // Both checks must hold, so a listed descriptor that is not inline gives false.
        return descriptor.isInline && descriptor in unsignedTypes
    }
}
