package app.media

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView
import com.prisanex.app.R

/* SDK roles (accessibility pager actions, ad sessions, key store, work scheduling, message queue ...): their classes are not in this build.
import accessibility.AccessibilityActionSpec
import ads.AdFlowController

import app.render.AdError
import app.render.AdEvent
import app.render.Orientation

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Message
import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import banner.BannerAd

import collection.CompactSet
import collection.KeyedArray
import collection.SimpleMap

import colors.ChannelMath

import com.google.android.gms.tasks.Task
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.F_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.K0_2
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView

import commands.CommandHolder

import edges.Axis
import edges.EdgeConfig
import edges.EdgeScanTask
import edges.Side

import events.EventRepository

import factory.InstanceFactory

import iab.IabError

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.AdEventListener

import logging.DebugLog

import mraid.MraidAdView
import mraid.MraidProperties
import mraid.MraidViewListener
import mraid.MraidWebView

import pool.ListPool

import provider.ValueProvider

import requests.RequestScheduler

import rollouts.RolloutAssignment
import rollouts.RolloutVariant

import scheduling.WorkPlanner
import scheduling.WorkStarter

import sessions.SendMessagesTask

import storage.Decryptor
import storage.Encryptor

import sync.SyncGuard

import tasks.TailContinuation

import text.StringUtil

import tracking.AdLoadCallback

import viewcompat.ViewAccessibility
*/

/**
 * Each method treats the four slots as the types it expects and casts them, so a holder only
 * supports the methods matching how its slots were filled; any other call fails with a
 * ClassCastException or NullPointerException.
 */
public final class AdSessionHolder {
  /* SDK roles: : InstanceFactory, MraidViewListener { */
  @JvmField
  public var primary: Any? = null

  @JvmField
  public var secondary: Any? = null

  @JvmField
  public var tertiary: Any? = null

  @JvmField
  public var quaternary: Any? = null

  public constructor(primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?) {
    this.primary = primary
    this.secondary = secondary
    this.tertiary = tertiary
    this.quaternary = quaternary
  }

  /** The panel's button tile (layout item_home_center_button): AnimationImageView, edit icon, static image, container. */
  public companion object Panel {
    @JvmStatic
    public fun bind(view: View): AdSessionHolder {
      // id always holds the view being checked, so the exception names the first missing view.
      var id: Int = R.id.tile_anim
      val animationView = ViewBindings.findChildViewById(view, R.id.tile_anim) as AnimationImageView?
      if (animationView != null) {
        id = R.id.iv_edit
        val firstImage = ViewBindings.findChildViewById(view, R.id.iv_edit) as ImageView?
        if (firstImage != null) {
          id = R.id.loading_icon
          val secondImage = ViewBindings.findChildViewById(view, R.id.loading_icon) as ImageView?
          if (secondImage != null) {
            id = R.id.tile_container
            val container = ViewBindings.findChildViewById(view, R.id.tile_container) as ConstraintLayout?
            if (container != null) {
              val root: ConstraintLayout = view as ConstraintLayout
              return AdSessionHolder(animationView, firstImage, secondImage, container)
            }
          }
        }
      }
      val resourceName: String = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
  }

  /* SDK roles: their classes are not in this build.
  public constructor(
    metricsDAO: com.moloco.sdk.acm.db.e_2,
    adcom: com.explorestack.protobuf.adcom.d_2?,
    requestScheduler: RequestScheduler,
    applicationLifecycle: com.smaato.sdk.core.remoteconfig.publisher.b_2,
  ) {
    primary = metricsDAO
    secondary = adcom
    tertiary = requestScheduler
    quaternary = applicationLifecycle
  }

  /**
   * Kind 13 fills empty containers, kind 16 prepares the key spec for initialize, and any other
   * kind sets up the map, output list and path set that visit uses.
   */
  public constructor(kind: Int) {
    when (kind) {
      13 -> {
        primary = CompactSet(0)
        secondary = SparseArray<Any>()
        tertiary = KeyedArray()
        quaternary = CompactSet(0)
      }
      16 -> {
        primary = null
        DebugLog.log("%s : create specs", "KeyGeneratorSpecCreator")
        // Purpose 3 is encrypt plus decrypt; randomized encryption is switched off because encrypt
        // passes its own IV, which the keystore would otherwise refuse.
        quaternary = KeyGenParameterSpec.Builder("dtx_ignite_service_storage", 3).setBlockModes("GCM")
          .setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(false).build()
      }
      else -> {
        primary = ListPool(10)
        secondary = SimpleMap<Any?, ArrayList<Any?>>(0)
        tertiary = ArrayList<Any?>()
        quaternary = HashSet<Any?>()
      }
    }
  }

  public constructor(job: eh.l_2, first: Tg.g_2, second: Tg.g_2) {
    primary = job
    secondary = first
    tertiary = second
  }

  public constructor()

  /**
   * Runs the callable after the current tail in secondary, then stores a continuation of this task
   * as the new tail, so calls run one after another; the lock on tertiary keeps two callers from
   * chaining onto the same tail.
   */
  public fun submit(callable: Callable<*>): Task<Any?> {
    synchronized(tertiary!!) {
      val task: Task<Any?> = (secondary as Task<Any?>).continueWith(primary as ExecutorService, TaskStep(callable, 15))
      val tailContinuation = TailContinuation(12)
      secondary = task.continueWith(primary as ExecutorService, tailContinuation)
      return task
    }
  }

  /**
   * Like submit, but uses continueWithTask, so the next step waits for the task the step returns
   * and not just for the step itself.
   */
  public fun submitTask(callable: Callable<*>): Task<Any?> {
    synchronized(tertiary!!) {
      val task: Task<Any?> = (secondary as Task<Any?>).continueWithTask(primary as ExecutorService, TaskStep(callable, 15))
      val tailContinuation = TailContinuation(12)
      secondary = task.continueWith(primary as ExecutorService, tailContinuation)
      return task
    }
  }

  /**
   * All four page actions are removed first so none from an earlier position or orientation
   * remain; with no adapter, no items or r false the pager is left with none.
   */
  public fun updateAccessibilityActions() {
    var previousAction: Int = android.R.id.accessibilityActionPageLeft
    val pager: ViewPager2 = quaternary as ViewPager2
    ViewAccessibility.removeAction(android.R.id.accessibilityActionPageLeft, pager)
    ViewAccessibility.notifyChanged(0, pager)
    ViewAccessibility.removeAction(android.R.id.accessibilityActionPageRight, pager)
    ViewAccessibility.notifyChanged(0, pager)
    ViewAccessibility.removeAction(android.R.id.accessibilityActionPageUp, pager)
    ViewAccessibility.notifyChanged(0, pager)
    ViewAccessibility.removeAction(android.R.id.accessibilityActionPageDown, pager)
    ViewAccessibility.notifyChanged(0, pager)
    if (pager.adapter == null) {
      return
    }
    val itemCount: Int = pager.adapter!!.itemCount
    if (itemCount == 0) {
      return
    }
    if (!pager.r) {
      return
    }
    val orientation: Int = pager.orientation
    val previousCommand: CommandHolder = secondary as CommandHolder
    val nextCommand = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.e_2
    // Orientation 0 is horizontal; any other value uses the vertical up/down actions.
    if (orientation == 0) {
      // In right-to-left layouts the horizontal page actions are mirrored.
      val isRtl: Boolean = pager.g.layoutDirection == 1
      val nextAction: Int = if (isRtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
      if (isRtl) {
        previousAction = android.R.id.accessibilityActionPageRight
      }
      // The next action is offered only while d is below the last index, e.g. with 5 items only
      // for d 0 to 3; the previous action only for d above 0.
      if (pager.d < itemCount - 1) {
        ViewAccessibility.replaceAction(pager, AccessibilityActionSpec(nextAction, null), nextCommand)
      }
      if (pager.d > 0) {
        ViewAccessibility.replaceAction(pager, AccessibilityActionSpec(previousAction, null), previousCommand)
      }
    } else {
      if (pager.d < itemCount - 1) {
        ViewAccessibility.replaceAction(pager, AccessibilityActionSpec(android.R.id.accessibilityActionPageDown, null), nextCommand)
      }
      if (pager.d > 0) {
        ViewAccessibility.replaceAction(pager, AccessibilityActionSpec(android.R.id.accessibilityActionPageUp, null), previousCommand)
      }
    }
  }

  @Throws(
    IOException::class,
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    NoSuchPaddingException::class,
  )
  /**
   * Returns the Base64 IV and the Base64 ciphertext with its 128-bit tag, or null until initialize
   * has set the encryptor. A fresh 12-byte IV is drawn on every call.
   */
  public fun encrypt(s: String): android.util.Pair<String, String>? {
    val pair: android.util.Pair<String, String>?
    if (secondary as Encryptor? != null) {
      val key: SecretKey = primary as SecretKey
      val iv: ByteArray = SecureRandom().generateSeed(12)
      val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
      cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
      val stream = ByteArrayOutputStream()
      val cipherStream = CipherOutputStream(stream, cipher)
      cipherStream.write(s.toByteArray(charset("UTF-8")))
      // Closing finishes the cipher and appends the GCM tag, so the buffer must only be read after
      // this.
      cipherStream.close()
      val encrypted: ByteArray = stream.toByteArray()
      stream.close()
      // Flag 0 is Base64.DEFAULT, which may insert line breaks; decode accepts them.
      val encoded: String = Base64.encodeToString(encrypted, 0)
      pair = android.util.Pair(Base64.encodeToString(iv, 0), encoded)
    } else {
      pair = null
    }
    return pair
  }

  // Scans lines inward from the given side and returns the first line holding a pixel whose
  // colour distance to the configured colour exceeds the configured threshold.
  public fun findEdge(side: Side, rect: Rect, pixels: IntArray, flag: Boolean, range: IntProgression?): Int? {
    val ranges: Pair<IntProgression, IntProgression> = when (side) {
      Side.Top -> Pair(rect.top until rect.bottom, rect.left until rect.right)
      Side.Bottom -> Pair(rect.bottom - 1 downTo rect.top, rect.left until rect.right)
      Side.Left -> Pair(rect.left until rect.right, range ?: (rect.top until rect.bottom))
      Side.Right -> Pair(rect.right - 1 downTo rect.left, range ?: (rect.top until rect.bottom))
    }
    val outer: IntProgression = ranges.first
    val inner: IntProgression = ranges.second
    val width: Int = rect.width()
    for (position in outer) {
      for (offset in inner) {
        val point: Pair<Int, Int> = if (side.axis() == Axis.Horizontal) {
          Pair(position, offset)
        } else {
          Pair(offset, position)
        }
        val x: Int = point.first
        // Pixels are row-major for the rect alone, e.g. left 10, top 20, width 100: point (15, 22)
        // reads index 5 + 2 * 100 = 205.
        val row: Int = (point.second - rect.top) * width
        val pixel: Int = pixels[x - rect.left + row]
        val config: EdgeConfig = (secondary as CommandHolder).payload as EdgeConfig
        val color: Int = config.color
        val red: Float = ChannelMath.level(Color.red(pixel)) - ChannelMath.level(Color.red(color))
        val green: Float = ChannelMath.level(Color.green(pixel)) - ChannelMath.level(Color.green(color))
        val blue: Float = ChannelMath.level(Color.blue(pixel)) - ChannelMath.level(Color.blue(color))
        // The distance is Euclidean over the three levelled channels and must be strictly above
        // the threshold; null means no pixel in the scanned area qualified.
        if (Math.sqrt((blue * blue + (green * green + red * red)).toDouble()).toFloat() > config.threshold) {
          return position
        }
      }
    }
    return null
  }

  @Throws(
    IOException::class,
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    NoSuchPaddingException::class,
  )
  /**
   * iv must be the raw bytes of the IV that encrypt returned, not its Base64 form. Returns null
   * until initialize has set the decryptor.
   */
  public fun decrypt(s: String, iv: ByteArray): String? {
    if (tertiary as Decryptor? != null) {
      val key: SecretKey = primary as SecretKey
      val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
      cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
      val decoded: ByteArray = Base64.decode(s, 0)
      val stream = ByteArrayInputStream(decoded)
      val cipherStream = CipherInputStream(stream, cipher)
      val list = ArrayList<Byte>()
      while (true) {
        val read: Int = cipherStream.read()
        if (read == -1) {
          break
        }
        list.add(read.toByte())
      }
      val bytes = ByteArray(list.size)
      var i = 0
      while (i < list.size) {
        bytes[i] = list[i]
        i++
      }
      return String(bytes, charset("UTF-8"))
    }
    return null
  }

  @Throws(
    IOException::class,
    InvalidAlgorithmParameterException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    NoSuchProviderException::class,
    UnrecoverableKeyException::class,
    CertificateException::class,
  )
  /**
   * The key is generated under the alias only on first use and reused afterwards; quaternary must
   * hold the spec from the kind 16 constructor.
   */
  public fun initialize() {
    DebugLog.log("%s : init", "EncryptionManager")
    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)
    if (!keyStore.containsAlias("dtx_ignite_service_storage")) {
      val generator: KeyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
      generator.init(quaternary as KeyGenParameterSpec)
      generator.generateKey()
    }
    val key: Key? = keyStore.getKey("dtx_ignite_service_storage", null)
    // Encryptor and decryptor are set only when a secret key was found, which is what enables
    // encrypt and decrypt.
    if (key is SecretKey) {
      primary = key
      secondary = Encryptor(20)
      tertiary = Decryptor()
    }
  }

  /**
   * Builds a new WorkStarter on every call from the four providers' current values.
   */
  public override fun get(): Any {
    val executor: Executor = (primary as ValueProvider).get() as Executor
    val eventRepository: EventRepository = (secondary as ValueProvider).get() as EventRepository
    val workPlanner: WorkPlanner = (tertiary as com.smaato.sdk.core.remoteconfig.publisher.b_2).get() as WorkPlanner
    val syncGuard: SyncGuard = (quaternary as ValueProvider).get() as SyncGuard
    return WorkStarter(executor, eventRepository, workPlanner, syncGuard)
  }

  public fun flushPending() {
    val pending: List<*>? = primary as List<*>?
    if (pending != null) {
      // primary is cleared after sending, so a second call does nothing until a new list is set.
      F_2.g(quaternary as K0_2, pending, null, 14)
      primary = null
    }
  }

  /**
   * Every missing property is collected before throwing, e.g. no variant and no key gives "Missing
   * required properties: rolloutVariant parameterKey".
   */
  public fun build(): RolloutAssignment {
    var s: String
    if (primary as RolloutVariant? == null) {
      s = " rolloutVariant"
    } else {
      s = ""
    }
    if (secondary as String? == null) {
      s = s + " parameterKey"
    }
    if (tertiary as String? == null) {
      s = StringUtil.join(s, " parameterValue")
    }
    if (quaternary as Long? == null) {
      s = StringUtil.join(s, " templateVersion")
    }
    if (s.isNotEmpty()) {
      throw IllegalStateException("Missing required properties:" + s)
    }
    return RolloutAssignment(primary as RolloutVariant, secondary as String, tertiary as String, quaternary as Long)
  }

  // Depth-first topological ordering; a node met again while still on the path means a cycle.
  public fun visit(
    build: Any?,
    focusedChild: ArrayList<Any?>,
    arrayList: HashSet<Any?>,
  ) {
    // focusedChild is the output: each node appears after all of its dependencies, and nodes
    // already there are skipped, so shared dependencies are emitted once.
    if (focusedChild.contains(build)) {
      return
    }
    if (arrayList.contains(build)) {
      throw RuntimeException("This graph contains cyclic dependencies")
    }
    arrayList.add(build)
    val realAdSession: ArrayList<Any?>? = (secondary as SimpleMap<Any?, ArrayList<Any?>>).get(build)
    if (realAdSession != null) {
      var i: Int = 0
      val focusedChild2: Int = realAdSession.size
      while (i < focusedChild2) {
        visit(
          realAdSession[i],
          focusedChild,
          arrayList,
        )
        i++
      }
    }
    // Leaving the path set after the recursion lets two branches reach the same node without it
    // counting as a cycle.
    arrayList.remove(build)
    focusedChild.add(build)
  }

  public fun queueMessage(message: Message) {
    val queue: LinkedBlockingDeque<Message> = tertiary as LinkedBlockingDeque<Message>
    // offer never blocks; it fails only when the deque is full, and the message is then dropped
    // with just a log line.
    if (queue.offer(message)) {
      Log.d("SessionLifecycleClient", "Queued message " + message.what + ". Queue size " + queue.size)
    } else {
      Log.d("SessionLifecycleClient", "Failed to enqueue message " + message.what + ". Dropping.")
    }
  }

  public fun drainAndSend(code: Int) {
    val list = ArrayList<Message>()
    (tertiary as LinkedBlockingDeque<Message>).drainTo(list)
    val message: Message = Message.obtain(null, code, 0, 0)
    list.add(message)
    CoroutineScope(primary as CoroutineContext).launch(block = SendMessagesTask(this, list, null))
  }

  /**
   * The optional listener hears about the loaded WebView before the load callback fires.
   */
  public override fun onPageLoaded(mraidAdView: MraidAdView, url: String, webView: WebView, flag: Boolean) {
    val listener: AdEventListener? = quaternary as AdEventListener?
    if (listener != null) {
      listener.onWebViewLoaded(webView)
    }
    val loadCallback: AdLoadCallback = secondary as AdLoadCallback
    val impressionTracker: BannerAd = primary as BannerAd
    loadCallback.onLoaded(impressionTracker)
  }

  public override fun onMraidReady(mraidAdView: MraidAdView) {
  }

  public override fun onMraidExpandStart(mraidAdView: MraidAdView, orientation: Orientation?) {
  }

  public override fun onMraidExpand(mraidAdView: MraidAdView) {
    val controller: AdFlowController = tertiary as AdFlowController
    controller.dispatch(AdEvent.OnExpand)
  }

  public override fun onMraidResize(
    mraidAdView: MraidAdView,
    resizeProperties: MraidProperties?,
  ) {
  }

  public override fun onMraidClosed(mraidAdView: MraidAdView) {
  }

  public override fun onMraidCloseRequested(mraidAdView: MraidAdView) {
    val controller: AdFlowController = tertiary as AdFlowController
    controller.dispatch(AdEvent.OnClose)
  }

  public override fun onUseCustomCloseChanged(mraidAdView: MraidAdView, useCustomClose: Boolean) {
    val controller: AdFlowController = tertiary as AdFlowController
    controller.dispatch(AdEvent.OnUseCustomClose, useCustomClose)
  }

  public override fun isReady(mraidAdView: MraidAdView): Boolean {
    return true
  }

  public override fun onOpenBrowser(mraidAdView: MraidAdView, url: String) {
  }

  public override fun onMraidNavigate(mraidAdView: MraidAdView, url: String) {
    // A click is reported before the navigation is dispatched; onOpenUrl and onRedirect route
    // through here, so they also count as clicks.
    val goCoordinator: AdEventListener? = quaternary as AdEventListener?
    if (goCoordinator != null) {
      goCoordinator.onClicked()
    }
    val controller: AdFlowController = tertiary as AdFlowController
    controller.dispatch(AdEvent.OnNavigate, url)
  }

  public override fun onOpenUrl(mraidAdView: MraidAdView, url: String) {
    onMraidNavigate(mraidAdView, url)
  }

  public override fun onRenderProcessGone(
    mraidAdView: MraidAdView,
    webView: MraidWebView,
    renderProcessGoneDetail: MraidProperties?,
    flag: Boolean,
  ): Boolean {
    return true
  }

  /**
   * A general failure goes to both the optional listener and the ad listener, while load and
   * render failures take their own single paths below.
   */
  public override fun onMraidFailed(mraidAdView: MraidAdView, iabError: IabError) {
    val message: String = iabError.message
    val error = AdError(message)
    val extras: BannerAd = primary as BannerAd
    val listener: AdEventListener? = extras.listener as AdEventListener?
    if (listener != null) {
      listener.onError(error)
    }
    extras.adListener.onAdFailed(extras, error)
  }

  public override fun onMraidLoadFailed(mraidAdView: MraidAdView, iabError: IabError) {
    val message: String = iabError.message
    val error = AdError(message)
    val loadCallback: AdLoadCallback = secondary as AdLoadCallback
    val impressionTracker: BannerAd = primary as BannerAd
    loadCallback.onLoadFailed(impressionTracker, error)
  }

  public override fun onMraidRenderFailed(mraidAdView: MraidAdView, iabError: IabError) {
    val message: String = iabError.message
    val error = AdError(message)
    val extras: BannerAd = primary as BannerAd
    extras.reportError(error)
  }

  public override fun onRedirect(mraidAdView: MraidAdView, url: String) {
    onMraidNavigate(mraidAdView, url)
  }

  public companion object {
    @JvmStatic
    public suspend fun scanBitmap(holder: AdSessionHolder, bitmap: Bitmap): Any? {
      // The scan area covers the whole bitmap and runs on the context held in quaternary.
      val rect = Rect(0, 0, bitmap.width, bitmap.height)
      val task = EdgeScanTask(holder, bitmap, rect, null)
      return withContext(holder.quaternary as CoroutineContext, task)
    }

    @JvmStatic
    public suspend fun recordEvent(
      holder: AdSessionHolder,
      key: String,
      entry: com.moloco.sdk.acm.db.b_2,
      value: Long,
      items: ArrayList<*>,
    ) {
      withContext(
        Dispatchers.IO,
        com.moloco.sdk.acm.eventprocessing.d_2(key, holder, entry, value, items, null),
      )
    }

    // Returns the most recent message with the given code, or null if there is none.
    @JvmStatic
    public fun latestMessage(holder: AdSessionHolder, messages: ArrayList<Message>, what: Int): Message? {
      // When several messages share the latest time, the first of them in the list is returned.
      return messages.filter { it.what == what }.maxByOrNull { it.`when` }
    }

  }
  */
}
