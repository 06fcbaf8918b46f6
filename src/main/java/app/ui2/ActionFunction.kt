package app.ui2

import builtins.AnnotatedObjectSerializer
import builtins.TextSerializer
import builtins.TripleElementSerializer
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.prisanex.app.activity.WallpaperFinishPagerActivity
import jsontree.TreeWriter
import kotlinx.serialization.descriptors.SerialDescriptor
import serial.DescriptorBuilder
import serial.SerialKinds
import serializers.AnnotatedSerializer
import serializers.PolymorphicHolder

@Suppress("UNCHECKED_CAST")
internal class ActionFunction(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // kind fixes the expected types of both target and p1. A wrong type throws
        // ClassCastException.
        return when (kind) {
            0 -> {
                if (p1 as Boolean) {
                    ((target as WallpaperFinishPagerActivity).binding.adBanner as AdNewMediumBannerView).e()
                }
                Unit
            }
            1 -> {
                val builder = p1 as DescriptorBuilder
                // This cast checks only the target's type. Nothing else is read from it.
                target as AnnotatedSerializer
                builder.annotations = emptyList()
                Unit
            }
            2 -> {
                val builder = p1 as DescriptorBuilder
                // The element order is "type" first and then "value".
                builder.addElement("type", TextSerializer.descriptor)
                builder.addElement("value", com.facebook.appevents.j.l(
                    "kotlinx.serialization.Polymorphic<" + (target as PolymorphicHolder).baseClass.simpleName + ">",
                    SerialKinds.valueKind, emptyArray<SerialDescriptor>())
                )
                builder.annotations = emptyList()
                Unit
            }
            3 -> {
                val builder = p1 as DescriptorBuilder
                target as AnnotatedObjectSerializer
                builder.annotations = emptyList()
                Unit
            }
            4 -> {
                val index = (p1 as Int)
                val descriptor = target as SerialDescriptor
                "${descriptor.e(index)}: ${descriptor.g(index).h()}"
            }
            5 -> {
                val builder = p1 as DescriptorBuilder
                val serializer = target as TripleElementSerializer
                builder.addElement("first", serializer.first.descriptor)
                builder.addElement("second", serializer.second.descriptor)
                builder.addElement("third", serializer.third.descriptor)
                Unit
            }
            6 -> {
                val node = p1 as kotlinx.serialization.json.b_2
                val writer = target as TreeWriter
                // The element is stored under the most recent tag. If tags is empty, last() throws
                // NoSuchElementException.
                writer.putElement(writer.tags.last() as String, node)
                Unit
            }
            else -> {
                val node = p1 as kotlinx.serialization.json.b_2
                (target as kotlin.jvm.internal.G_2<Any?>).a = node
                Unit
            }
        }
    }
}
