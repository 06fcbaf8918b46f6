/*
 * One class implements six callback interfaces, and the kind given at construction picks the
 * behaviour within each. Billing updates go to one of two jh_2 handlers, component creation to one
 * of three TransportRegistrar factories, and apply to one of several field or class-name
 * extractors. get returns a fixed error message. The insets listener and accept do not look at
 * kind. A companion function wraps bitmap decoding so that its failures surface as
 * BitmapDecodeException.
 */
package app.eldania

import android.graphics.Bitmap
import android.view.View
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.datatransport.TransportRegistrar
import com.inmobi.media.jh_2
import components.ComponentCreator
import consumers.Consumer
import containers.ComponentLookup
import decoders.BitmapDecodeException
import decoding.MalformedDataException
import entries.Entry
import formats.FormatGroup
import handlers.HandlerEntry
import images.ServiceLocator
import immutable.FrozenList
import immutable.Transforms
import insets.InsetsListener
import insets.WindowInsetsState
import java.io.IOException
import media.MediaEvent
import media.MediaSection
import players.PlayerState
import renderers.RendererEntry
import suppliers.MessageSupplier
import tracks.TrackMapper
import transforms.Transform

class MultiTypeDispatcher(
    private val kind: Int,
) : PurchasesUpdatedListener, Consumer, Transform, MessageSupplier, ComponentCreator, InsetsListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Kind 0 goes to jh_2.b; every other kind, including the codes used by the other
        // interfaces, goes to jh_2.a.
        when (kind) {
            0 -> {
                jh_2.b(billingResult, purchases)
            }
            else -> {
                jh_2.a(billingResult, purchases)
            }
        }
    }

    override fun accept(value: Any?) {
        val p1 = value as MediaEvent
        // The cast and the !! check are the only effect: a value that is not a MediaEvent throws
        // ClassCastException, a null payload throws NullPointerException, and otherwise nothing
        // happens.
        p1.payload!!
    }

    override fun create(kb: ComponentLookup): Any? {
        // Only kinds 26 and 25 have their own factory; any other kind falls back to
        // TransportRegistrar.a.
        return when (kind) {
            26 -> {
                TransportRegistrar.b(kb)
            }
            25 -> {
                TransportRegistrar.c(kb)
            }
            else -> {
                TransportRegistrar.a(kb)
            }
        }
    }

    override fun apply(value: Any?): Any? {
        return when (kind) {
            19 -> {
                val p = value as MediaSection
                // Each track group is mapped to its type through a new dispatcher with kind 21,
                // whose apply reads FormatGroup.type, and the results are frozen into a list.
                FrozenList.copyOf(Transforms.transform(p.getTrackGroups().groups, MultiTypeDispatcher(21)))
            }
            17 -> {
                val p = value as PlayerState
                p.verifyThread()
                val ch = p.trackInfo
                // Track groups here are mapped by a TrackMapper built with code 2, not by this
                // class.
                val w = TrackMapper(2)
                FrozenList.copyOf(Transforms.transform(ch.groups, w))
            }
            18 -> {
                val r1 = value as HandlerEntry
                // Kind 18 and any unlisted kind both return the simple class name of the entry's
                // target, for example "Foo" for a target of class a.b.Foo. Kind 18 expects a
                // HandlerEntry and unlisted kinds a RendererEntry, so the wrong entry type fails
                // the cast.
                r1.target().javaClass.simpleName
            }
            21 -> {
                val i = value as FormatGroup
                i.type
            }
            23 -> {
                val j0 = value as Entry
                // Kinds 23 and 24 read opposite halves of the same Entry: 23 returns first, 24
                // returns second.
                j0.first
            }
            24 -> {
                val v = value as Entry
                v.second
            }
            else -> {
                val r1 = value as RendererEntry
                r1.target().javaClass.simpleName
            }
        }
    }

    override fun onApplyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        // The four sides of the returned insets replace any padding the view had, and the insets
        // object is returned exactly as received.
        val l = insets.getInsets(7)
        view.setPadding(l.left, l.top, l.right, l.bottom)
        return insets
    }

    override fun get(): Any? {
        // Kinds 2 to 15 each have their own message. Kinds 0 and 1, and any other value, get the
        // context-colour message, so kinds used by the other interfaces return it too.
        return when (kind) {
            2 -> "BackgroundSource don't found. Can't create Color"
            3 -> "ColorSource don't found. Can't create context gradient"
            4 -> "ColorSource don't found. Can't parse color"
            5 -> "ColorSource don't found. Can't create Gradient"
            6 -> "ColorSource don't found. Set one of: color, gradient, context_color, context_gradient"
            7 -> "Failed to parse all colors. Check if colors are specified correctly."
            8 -> "Not all colors were parsed, check if the colors are specified correctly"
            9 -> "BackgroundSource don't found. Can't create Image"
            10 -> "BackgroundSource don't found. Set one of: color, gradient"
            11 -> "ResourceSource don't found. Set one of: html, xml"
            12 -> "ResourceSource don't found. Set one of: base64, url, payload"
            13 -> "BrokenCreativeDetector algorithms is empty"
            14 -> "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly"
            15 -> "PlaceholderSource don't found. Set one of: name, color, gradient"
            else -> "ColorSource don't found. Can't parse context color"
        }
    }

    companion object {
        @JvmStatic
        @Throws(BitmapDecodeException::class)
        fun decodeImage(availableBytes: Int, data: ByteArray): Bitmap {
            try {
                return ServiceLocator.decodeBitmap(availableBytes, data)
            } catch (ptx: MalformedDataException) {
                throw BitmapDecodeException(
                    "Could not decode image data with BitmapFactory. (data.length = " +
                            data.size + ", input length = " + availableBytes + ")",
                    ptx,
                )
            } catch (cause: IOException) {
                throw BitmapDecodeException(cause)
            }
        }
    }
}
