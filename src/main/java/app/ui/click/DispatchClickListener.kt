package app.ui.click

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.control.ConsentDialogFragment
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.view.MultipleTextViewGroup
import prefs.PrefsHelper

/**
 * Click listener shared by many views; [kind] selects the action that is run on [target].
 */
class DispatchClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * Every branch casts target without checking it, so a kind paired with the wrong target type
     * throws ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                (target as Fragment).activity?.finish()
            }
            2 -> {
                (target as AlertDialog).dismiss()
            }
            9 -> {
                (target as DialogFragment).dismissAllowingStateLoss()
            }
            23 -> {
                val listener = (target as MultipleTextViewGroup).tagClickListener
                if (listener != null) {
                    // The tag must be a non-null String, or the cast throws.
                    listener.onTagClicked(view.tag as String)
                }
            }
            10 -> {
                val dialog = target as ConsentDialogFragment
                // With no listener, no preference is written, but the dialog is still dismissed
                // below.
                val listener: r_2? = dialog.adHost
                if (listener != null) {
                    val activity = listener.a as MainActivity
                    // Both paths write PREF_SHOW_PP as false to the same "ad_mediation_prefs"
                    // file; only the API used depends on the SDK level.
                    if (Build.VERSION.SDK_INT < 26) {
                        val preferences = PrefsHelper.getPreferences("ad_mediation_prefs")
                        PrefsHelper.write("PREF_SHOW_PP", false, preferences)
                    } else {
                        val sharedPreferences = activity.applicationContext
                            .getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
                        // apply() saves in the background, so the activity flag below is what
                        // changes behaviour right away.
                        sharedPreferences.edit().putBoolean("PREF_SHOW_PP", false).apply()
                    }
                    activity.privacyDialogShown = false
                }
                dialog.dismissAllowingStateLoss()
            }
            11 -> {
                (target as Dialog).dismiss()
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}

/* Branches and imports of this merged dispatcher that main code does not construct (SDK/player code; kind 10 = ConsentDialogFragment's accept, live above): kept as text, their classes are not in this build.
import actions.CallbackOwner
import analytics.Analytics
import android.content.Context
import android.os.Build
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import callbacks.ControllerAction
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2
import com.monti.lib.pag.PagAnimationView
import com.elbelix.widget.wallpaper.centercontroller.views.BrightnessDetailsControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.GuideOverlayView
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.SecondGuideOverlayView
import com.elbelix.widget.wallpaper.centercontroller.views.VolumeDetailsControllerView
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.view.MultipleTextViewGroup
import com.prisanex.app.view.ListNoDataView
import dialogs.InfoDialogFragment
import dialogs.PrivacyPolicyDialogFragment
import dialogs.PromptDialog
import lambdas.ClickCallback
import mediabase.GroupFeatures
import mediacontrols.GroupContainer
import mediacontrols.GroupHost
import mediacontrols.GroupItemViewHolder
import mediaimpl.SettingsStore
import mediaselection.MediaConfigEditor
import mediaselection.MediaConfigSnapshot
import player.PlaybackImpl
import playercontrols.ControlsVisibilityManager
import playercontrols.PlayerControls
import playercontrols.SettingViewHolder
import playercontrols.TrackAdapter
import popups.ConfirmPopup
import popups.InfoPopup
import prefs.PrefsHelper
import screens.ExitFragment
import screens.RefreshableScreen
import screens.ScreenAction
import screens.ThemeListFragment
import app.playback.ConfigEditor
import app.playback.ConfigSnapshot
            0 -> {
                // The cast is the only effect here, so this kind does nothing but fails if target
                // is not an InertClickTarget.
                target as InertClickTarget
            }
                (target as ExitFragment).activity?.finish()
            3 -> {
                (target as ScreenAction).perform()
            }
            4 -> {
                // Loading is shown and the list and empty view are hidden before the reload
                // starts; the empty view is also disabled, so it stops taking clicks until it is
                // enabled again.
                val fragment = target as ThemeListFragment
                (fragment.binding.loading as ImageView).visibility = View.VISIBLE
                (fragment.binding.empty as ListNoDataView).visibility = View.GONE
                (fragment.binding.rvTheme as RecyclerView).visibility = View.GONE
                (fragment.binding.empty as ListNoDataView).isEnabled = false
                fragment.themeLoader().reload()
            }
            5 -> {
                (target as RefreshableScreen).refresh()
            }
            6 -> {
                (target as CallbackOwner).callback.invoke()
            }
            7 -> {
                (target as ClickCallback).invoke()
            }
            8 -> {
                (target as ControllerAction).invoke()
            }
                (target as InfoDialogFragment).dismissAllowingStateLoss()
            }
                (target as PromptDialog).dismiss()
            }
            12 -> {
                PlayerControls.handleButtonClick(target as PlayerControls)
            }
            13 -> {
                val controls = (target as TrackAdapter).controls
                val player = controls.player
                // Without a player nothing changes and the popup stays open.
                if (player != null) {
                    val parameters = (player as PlaybackImpl).currentTrackParameters()
                    val editor = ConfigEditor(parameters)
                    // Type 1 is reset and then disabled. The string at index 1 of the settings
                    // descriptions is then replaced to match.
                    editor.resetType(1)
                    editor.disableType(1)
                    (controls.player as PlaybackImpl).applyTrackParameters(ConfigSnapshot(editor))
                    val label = controls.resources.getString(2132017514)
                    controls.settingsAdapter.descriptions[1] = label
                    controls.popup.dismiss()
                }
            }
            14 -> {
                val holder = target as SettingViewHolder
                val position = holder.adapterPosition
                val controls = holder.controls
                val anchor = controls.anchor
                // Positions 0 and 1 open their adapters. Any other value, including
                // RecyclerView.NO_POSITION (-1) for an unbound holder, only closes the popup.
                if (position == 0) {
                    controls.showPopup(controls.primaryAdapter, anchor)
                } else if (position == 1) {
                    controls.showPopup(controls.secondaryAdapter, anchor)
                } else {
                    controls.popup.dismiss()
                }
            }
            15 -> {
                val controls = (target as TrackAdapter).controls
                val player = controls.player
                if (player != null) {
                    val parameters = (player as PlaybackImpl).currentTrackParameters()
                    val editor = ConfigEditor(parameters)
                    editor.resetType(3)
                    // The flags are set after resetType, so they are not cleared by the reset.
                    editor.selectionFlags = -3
                    (controls.player as PlaybackImpl).applyTrackParameters(ConfigSnapshot(editor))
                    controls.popup.dismiss()
                }
            }
            16 -> {
                val manager = target as ControlsVisibilityManager
                // Pending work is cancelled on every click, even when the view id matches neither
                // animator.
                manager.cancelPending()
                if (view.id == 2131362333) {
                    manager.firstAnimator.start()
                } else if (view.id == 2131362332) {
                    manager.secondAnimator.start()
                }
            }
            17 -> {
                val listener = (target as BrightnessDetailsControllerView).navigationListener
                // A null listener makes this a no-op. A non-null listener must be a
                // CenterControllerView.
                if (listener != null) {
                    (listener as CenterControllerView).closeDetails()
                }
            }
            18 -> {
                val overlay = target as GuideOverlayView
                // The overlay is hidden before onDismiss runs, and cleanUp runs only after the
                // callback returns.
                overlay.visibility = View.GONE
                overlay.onDismiss?.invoke()
                overlay.cleanUp()
            }
            19 -> {
                HomeCenterControllerView.handleClick(target as HomeCenterControllerView)
            }
            20 -> {
                val overlay = target as SecondGuideOverlayView
                val binding = overlay.binding
                (binding.pagView as PagAnimationView).stop()
                overlay.visibility = View.GONE
                overlay.onDismiss?.invoke()
                val pagView = binding.pagView as PagAnimationView
                pagView.stop()
                pagView.clearAnimation()
                // Clearing the callbacks after they run means a second click hides the view again
                // but does not invoke onDismiss again.
                overlay.onDismiss = null
                overlay.extraCallback = null
            }
            21 -> {
                val listener = (target as VolumeDetailsControllerView).navigationListener
                if (listener != null) {
                    (listener as CenterControllerView).closeDetails()
                }
            }
            22 -> {
                (target as View.OnClickListener).onClick(view)
                // The event is logged only after the delegate returns, so it is not logged if the
                // delegate throws.
                Analytics.logEvent("Nodata_TryAgainButton_onClick")
            }
            24 -> {
                (target as ConfirmPopup).dismiss()
            }
            25 -> {
                (target as InfoPopup).dismiss()
            }
            26 -> {
                val host = target as GroupHost
                host.applyToggle(!host.toggled)
            }
            27 -> {
                val host = (target as GroupContainer).owner
                val player = host.player
                // Unlike kind 13, the player must pass supports(29) before it is used as a
                // SettingsStore. Otherwise the popup stays open.
                if (player != null && (player as GroupFeatures).supports(29)) {
                    val parameters = (host.player as SettingsStore).currentParameters()
                    val editor = MediaConfigEditor(parameters)
                    editor.resetType(1)
                    editor.disableType(1)
                    (host.player as SettingsStore).applyParameters(MediaConfigSnapshot(editor))
                    val label = host.resources.getString(2132017514)
                    host.settingsAdapter.descriptions[1] = label
                    host.popup.dismiss()
                }
            }
            28 -> {
                val holder = target as GroupItemViewHolder
                // bindingAdapterPosition is NO_POSITION (-1) when unbound, which falls to the
                // dismiss branch.
                val position = holder.bindingAdapterPosition
                val host = holder.host
                val anchor = host.anchor
                if (position == 0) {
                    host.showPopup(host.primaryAdapter, anchor)
                } else if (position == 1) {
                    host.showPopup(host.secondaryAdapter, anchor)
                } else {
                    host.popup.dismiss()
                }
            }
            else -> {
                // This branch handles every kind not listed above, including negative values, so
                // target must be a GroupContainer.
                val host = (target as GroupContainer).owner
                val player = host.player
                if (player != null && (player as GroupFeatures).supports(29)) {
                    val parameters = (host.player as SettingsStore).currentParameters()
                    val editor = MediaConfigEditor(parameters)
                    editor.resetType(3)
                    editor.selectionFlags = -3
                    // Beyond kind 15's steps, preferred values are emptied and selectFlag is
                    // cleared.
                    editor.setPreferredValues(arrayOf())
                    editor.selectFlag = false
                    (host.player as SettingsStore).applyParameters(MediaConfigSnapshot(editor))
                    host.popup.dismiss()
                }
*/
