package app.ads3

import android.content.Context
import android.content.Intent

import com.applovin.mediation.MaxAdRevenueListener
import com.prisanex.app.activity.CoinsActivity

import revenue.AdConfig2

// The app's part of a merged class: the ad revenue listener the ad views attach and the way into
// the coins screen. (Its SDK parts, ExoPlayer/BidMachine/codec/menu internals, are not the app's.)
open class AdSdkBridge {
    companion object{
        @JvmStatic
        fun getAdRevenueListener(): MaxAdRevenueListener? {
            // A stored value that is not a MaxAdRevenueListener throws ClassCastException.
            return AdConfig2.revenueListener.value as MaxAdRevenueListener?
        }
        @JvmStatic
        fun openCoinsActivity(context: Context, fromString: String?) {
            val shareOnly: Boolean = CoinsActivity.shareEnabled
            val intent = Intent(context, CoinsActivity::class.java)
            // This flag allows starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("from", fromString)
            context.startActivity(intent)
        }

    }
}

/* The merged class's SDK parts (ExoPlayer extractor, BidMachine, codec lists, menus, tab indicator helpers),
 * kept as first-commit text only.

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.p0_2

import com.applovin.mediation.MaxAdRevenueListener
import com.explorestack.protobuf.i2_2
import com.google.android.material.tabs.TabLayout
import com.prisanex.app.activity.CoinsActivity

import io.bidmachine.BidToken
import io.bidmachine.ExpirationListener
import io.bidmachine.c0_2
import io.bidmachine.d0_2

import java.security.MessageDigest

import org.json.JSONObject

import animation.Interpolation
import bitmap.BitmapPool
import buffer.DecoderInputBuffer
import cache.CacheKeyWriter
import callback.NoOpCallback
import codec.CodecListProvider
import decode.BitmapDecodeCallbacks
import display.DisplayUtils
import errors.ErrorLogger
import extras.ViewModelExtras
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import logging.FormatLogger
import media.FormatHolder
import menu.MenuBuilder
import menu.MenuPresenterCallback
import onedt.OneDtResult
import revenue.AdConfig2
import services.ServiceLocator
import source.SampleReader
import tabs.ContentSizedView
import viewmodel.RemoteConfigViewModel

open class AdSdkBridge : MainActivityHelper, NoOpCallback, p0_2,
    ExpirationListener, CodecListProvider,
    ExtractorOutput, MenuPresenterCallback, SampleReader,
    BitmapDecodeCallbacks, i2_2, CacheKeyWriter {

    companion object{
        @JvmStatic
        fun tabIndicatorBounds(tabLayout: TabLayout, tabView: View?): RectF {
            // A missing tab yields an empty rectangle at the origin, so interpolating toward it
            // moves the indicator to x 0.
            if (tabView == null) {
                return RectF()
            }

            // Content-sized bounds apply only when tabLayout.D is false and the tab is a
            // ContentSizedView; otherwise the indicator spans the whole tab view.
            if (!tabLayout.D && tabView is ContentSizedView) {
                val contentSizeTabView = tabView
                val tabSize = contentSizeTabView.contentWidth
                val contentHeight = contentSizeTabView.contentHeight
                val minWidth = DisplayUtils.dpToPx(tabView.context, 24).toInt()
                // The content width is raised to at least 24dp. At density 2, content 40px becomes
                // 48px; with center x 100 that gives left 76 and right 124.
                val contentWidth =
                    if (tabSize < minWidth) {
                        minWidth
                    } else {
                        tabSize
                    }
                val tabViewCenterX = (tabView.left + tabView.right) / 2
                val tabViewCenterY = (tabView.top + tabView.bottom) / 2
                // Integer halving truncates, so an odd width such as 49 gives 24 on each side and
                // a rectangle 48 wide.
                val left = tabViewCenterX - contentWidth / 2
                val top = tabViewCenterY - contentHeight / 2
                val right = tabViewCenterX + contentWidth / 2
                val bottom = tabViewCenterY + contentHeight / 2
                return RectF(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    bottom.toFloat()
                )
            } else {
                return RectF(
                    tabView.left.toFloat(),
                    tabView.top.toFloat(),
                    tabView.right.toFloat(),
                    tabView.bottom.toFloat()
                )
            }
        }

        @JvmStatic
        fun parseOneDt(oneDtString: String?): OneDtResult {
            // Null or empty input, a parse failure, a missing "data" object and any other
            // propertyName all return ("", -1).
            if (TextUtils.isEmpty(oneDtString)) {
                FormatLogger.log("%s : empty one dt", "OneDTParser")
                return OneDtResult("", -1)
            }
            val oneDtObject = try {
                JSONObject(oneDtString).optJSONObject("data")
            } catch (e:Exception) {
                com.digitalturbine.ignite.authenticator.events.a_2.a(
                    com.digitalturbine.ignite.authenticator.events.c_2.ONE_DT_PARSE_ERROR,
                    e
                )
                FormatLogger.log("%s : failed parse one dt", "OneDTParser")
                null
            }
            // The name is matched ignoring case, and a missing propertyName defaults to "", which
            // never matches.
            if (oneDtObject == null || !"onedtid".equals(oneDtObject.optString("propertyName", ""), ignoreCase = true)) {
                return OneDtResult("", -1)
            }
            val oneDt = oneDtObject.optString("propertyValue", "")
            // A matched id can still carry -1 when refreshTime is absent.
            val ttl = oneDtObject.optLong("refreshTime", -1L)
            return OneDtResult(oneDt, ttl)
        }
        @JvmStatic
        fun getAdRevenueListener(): MaxAdRevenueListener? {
            // A stored value that is not a MaxAdRevenueListener throws ClassCastException.
            return AdConfig2.revenueListener.value as MaxAdRevenueListener?
        }
        @JvmStatic
        fun createLinePath(f: Float, f1: Float, f2: Float, f3: Float): Path {
            val path = Path()
            path.moveTo(f, f1)
            path.lineTo(f2, f3)
            return path
        }

        @JvmStatic
        fun openCoinsActivity(context: Context, fromString: String?) {
            val shareOnly: Boolean = CoinsActivity.shareEnabled
            val intent = Intent(context, CoinsActivity::class.java)
            // This flag allows starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("from", fromString)
            context.startActivity(intent)
        }

    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        return pm.getPackageInfo(packageName, 64).signatures
    }

    fun updateIndicatorBounds(tabLayout: TabLayout, startView: View?, endView: View?, positionOffset: Float, indicator: Drawable) {
        val startBounds = tabIndicatorBounds(tabLayout, startView)
        val endBounds = tabIndicatorBounds(tabLayout, endView)
        // Float bounds are truncated to Int before interpolating, so sub-pixel edges are dropped.
        val left = Interpolation.lerp(
            positionOffset,
            startBounds.left.toInt(),
            endBounds.left.toInt()
        )
        val right =
            Interpolation.lerp(
                positionOffset,
                startBounds.right.toInt(),
                endBounds.right.toInt()
            )
        // Only the horizontal edges move; top and bottom are kept from the drawable's current
        // bounds.
        indicator.setBounds(left, indicator.bounds.top, right, indicator.bounds.bottom)
    }

    /**
     * The extras are ignored.
     */
    override fun d(modelClass: Class<*>, extras: ViewModelExtras): ViewModel {
        return r(modelClass)
    }

    /**
     * This matches RemoteConfigViewModel or any supertype of it. It throws IllegalStateException
     * if the service was never registered, and IllegalArgumentException for any other class.
     */
    override fun r(modelClass: Class<*>): ViewModel {
        if (modelClass.isAssignableFrom(RemoteConfigViewModel::class.java)) {
            return RemoteConfigViewModel(ServiceLocator.remoteConfigService ?: throw IllegalStateException("RemoteConfigService is not initialized. Call registerService() first."))
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    override fun o(modelClass: kotlin.jvm.internal.e_2, extras: ViewModelExtras): ViewModel {
        return androidx.exifinterface.media.a_2.a(this, modelClass, extras)
    }

    override fun isFeatureRequired(feature: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return false
    }

    // Assumes a secure H.264 decoder is available.
    override fun isFeatureSupported(feature: String?, mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return "secure-playback" == feature && "video/avc" == mimeType
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(index)
    }

    /**
     * Seek maps, track creation and endTracks all throw, so this must not be given to an extractor
     * as its output.
     */
    override fun seekMap(seekMap: SeekMap?) {
        throw UnsupportedOperationException();
    }

    override fun onExpired(expiredObject: Any?) {
        // A null or non-BidToken argument throws here. The id is read and passed on before the ad
        // request is destroyed.
        val token = expiredObject as BidToken
        ErrorLogger.log("BidTokenManager", c0_2(token, 1))
        d0_2.c(token.getId())
        token.destroyAdRequest()
    }

    override fun update(keyBytes: ByteArray?, value: Any?, digest: MessageDigest?) {}

    override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {}
    override fun onOpenSubMenu(subMenu: MenuBuilder?): Boolean {
        return false
    }

    override fun track(id: Int, type: Int): TrackOutput {
        throw UnsupportedOperationException()
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun maybeThrowError() {}

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    override fun onDecodeComplete(bitmapPool: BitmapPool?, downsampled: Bitmap?) {}
    override fun onObtainBounds() {}

    /**
     * Nothing is ever skipped.
     */
    override fun skipData(positionUs: Long): Int {
        return 0
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    // Always reports end of stream: flags the buffer and returns the "buffer read" result.
    override fun readData(formatHolder: FormatHolder?, buffer: DecoderInputBuffer, readFlags: Int): Int {
        buffer.flags = 4
        return -4
    }

}
*/
