/*
 * Routes a view click to one of several actions chosen by the integer mode, reading the four
 * untyped constructor fields as that mode's arguments. Mode 0 toggles a single option in an
 * AiFragment, modes 1 and 3 replace a binding in a config snapshot or group settings and close a
 * popup, and mode 2 reveals hidden rows. Mode 4 validates and saves an edited setting value, while
 * mode 5 and any other mode forward the fields and the clicked view to SDK helpers. Each field
 * must hold the type its mode casts it to, or the click throws ClassCastException.
 */
package app.wallpaper.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.sdk.k_2
import com.applovin.impl.z1_2
import com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity
import com.bytedance.sdk.openadsdk.core.model.uml
import com.bytedance.sdk.openadsdk.core.rhi.rhi
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.view.MultipleTextViewGroup
import app.common.ResourceFactory
import app.group.GroupBinding
import app.group.GroupKey
import app.group.HostOwner
import app.group.owner.GroupOwner
import app.group.settings.GroupSettings
import app.group.settings.GroupSettingsEditor
import app.json.JsonUtils
import app.playback.ConfigEditor
import app.playback.ConfigSnapshot
import app.playback.ItemBinding
import app.player.ActivityHost
import app.search.SettingsEditor
import app.track.ItemKey
import app.ui.adapter.BaseItemAdapter
import app.ui.adapter.DialogView
import app.ui.adapter.ReplaceRequest
import app.ui.group.GroupHost
import app.ui.group.GroupItem
import app.values.ValueType
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** Click listener whose behaviour and arguments depend on [mode]. */
class ClickHandler2(
        val first: Any?,
        val second: Any?,
        val third: Any?,
        val fourth: Any?,
        val mode: Int,
) : View.OnClickListener {
    /**
     * The view passed in is used only by modes 4 and 5 and the fallback branch; the other modes
     * act solely on the constructor fields.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val fragment = first as AiFragment
                val count = fragment.binding.optionContainer.childCount
                val optionView = second as TextView
                // The state is read before the loop clears every option, so a second click on a
                // selected option deselects it and removes its key, leaving nothing selected.
                val isOptionSelected = optionView.isSelected
                // Deselect all options first
                for (i in 0 until count) {
                    fragment.binding.optionContainer.getChildAt(i).findViewById<TextView>(R.id.optionText).isSelected = false
                }
                // Toggle selection
                val key = third as String
                if (isOptionSelected) {
                    fragment.selectedOptions.remove(key)
                } else {
                    fragment.selectedOptions[key] = fourth as String
                }
                // Update the view state
                optionView.isSelected = !isOptionSelected
                // This runs after the map and the view are both updated, so the fragment sees the
                // new selection.
                fragment.populateSelections()
            }

            5 -> {
                val sdk = third as k_2
                val activity = fourth as Activity
                z1_2.V(first as z1_2, second as b_2, sdk, activity, view)
            }

            1 -> {
                val adapter = first as BaseItemAdapter
                val host = second as ActivityHost
                // The editor starts from the host's current snapshot, and the host is only given
                // the new snapshot at the end. This means a cast failure midway leaves the host
                // unchanged.
                val configEditor = ConfigEditor(host.getConfigSnapshot())
                val request = fourth as ReplaceRequest
                val resource = ResourceFactory.create(request.index)
                val itemBinding = ItemBinding(third as ItemKey, resource)
                val itemKey = itemBinding.key
                // The item's own kind is cleared before its new binding is stored. The kind that
                // is enabled afterwards comes from the request's group key, which may differ from
                // the item key's kind.
                configEditor.clearKind(itemKey.kind)
                configEditor.bindings.put(itemKey, itemBinding)
                configEditor.enableKind(request.group.key.kind)
                host.setConfigSnapshot(ConfigSnapshot(configEditor))
                // Filtering by the label and closing the popup happen only after the snapshot is
                // replaced. The popup lookup throws if the adapter's host is not a DialogView.
                adapter.filter(request.label)
                (adapter.host as DialogView).popup.dismiss()
                return
            }

            3 -> {
                val adapter = first as BaseItemAdapter
                val owner = second as HostOwner
                // Only apply when the owner allows this command
                if (owner.isCommandAvailable(29)) {
                    val groupOwner = owner as GroupOwner
                    val settingsEditor = GroupSettingsEditor(groupOwner.getGroupSettings())
                    val item = fourth as GroupItem
                    val resource = ResourceFactory.create(item.index)
                    val groupBinding = GroupBinding(third as GroupKey, resource)
                    val key = groupBinding.key
                    settingsEditor.clearKind(key.kind)
                    settingsEditor.bindings.put(key, groupBinding)
                    settingsEditor.enableKind(item.group.key.kind)
                    groupOwner.setGroupSettings(GroupSettings(settingsEditor))
                    adapter.filter(item.label)
                    (adapter.host as GroupHost).popup.dismiss()
                }
                return
            }

            2 -> {
                var lastRow = (first as Ref.IntRef).element
                val rowCount = (second as MultipleTextViewGroup).rowCount
                // This clamps the target to the last existing row. With target 5 and 3 rows, rows
                // 1 and 2 are shown; with 0 rows the range 1..-1 is empty. Row 0 is never touched
                // by the loop.
                if (lastRow >= rowCount) {
                    lastRow = rowCount - 1
                }
                // Reveal the rows up to the last requested one
                for (row in 1..lastRow) {
                    @Suppress("UNCHECKED_CAST")
                    (third as HashMap<Int, List<View>>)[row]?.forEach {
                        it.visibility = View.VISIBLE
                    }
                }
                (fourth as ImageView).visibility = View.GONE
                return
            }

            4 -> {
                val input = first as EditText
                val newValue = input.text.toString()
                val editor = second as SettingsEditor
                val oldValue = (editor.binding.valueText as TextView).text.toString()
                // JSON values are compared in normalized form, anything else as plain text
                val unchanged: Boolean = try {
                    // Both strings must parse as JSON objects to be compared by their
                    // re-serialised form. If either fails, the raw strings are compared exactly,
                    // so a whitespace difference counts as a change.
                    val newJson = JSONObject(newValue)
                    val oldJson = JSONObject(oldValue)
                    newJson.toString() == oldJson.toString()
                } catch (e: Exception) {
                    newValue == oldValue
                }
                if (unchanged) {
                    Toast.makeText(view.context, "no value changed", Toast.LENGTH_SHORT).show()
                } else {
                    val valueKind = third as String
                    val type = fourth as ValueType
                    // A value kind other than the three listed does nothing, and no toast is
                    // shown.
                    when (valueKind) {
                        "JSON" -> {
                            val trimmed = input.text.toString().trim()
                            // Validity is checked on the trimmed text, but the untrimmed text is
                            // what gets saved.
                            val valid = if (!trimmed.isBlank()) {
                                try {
                                    JsonUtils.parse(trimmed)
                                    true
                                } catch (e: Exception) {
                                    false
                                }
                            } else false
                            if (valid) {
                                editor.saveValue(input.text.toString(), type)
                            } else {
                                Toast.makeText(view.context, "wrong json value", Toast.LENGTH_SHORT).show()
                            }
                        }

                        "String" -> {
                            // Only an empty string is rejected, so a value of spaces alone is
                            // saved.
                            if (input.text.toString().isEmpty()) {
                                Toast.makeText(view.context, "empty value", Toast.LENGTH_SHORT).show()
                            } else {
                                editor.saveValue(input.text.toString(), type)
                            }
                        }

                        "Boolean" -> {
                            // The match is exact and case-sensitive: "True" or " true" is
                            // rejected.
                            if (input.text.toString() != "false" && input.text.toString() != "true") {
                                Toast.makeText(view.context, "wrong boolean value", Toast.LENGTH_SHORT).show()
                            } else {
                                editor.saveValue(input.text.toString(), type)
                            }
                        }
                    }
                }
                return
            }

            else -> {
                // Every mode not matched above, including negative values and values above 5, ends
                // here.
                val url = third as String
                val model = fourth as uml
                TTWebsiteActivity.b(first as TTWebsiteActivity, second as rhi, url, model, view)
            }
        }
    }
}
