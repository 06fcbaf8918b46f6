/*
 * Modes 0 and 4 both reset the generation state: keyState returns to 0, the stored result is
 * cleared and saved, and the layout leaves result mode. Mode 4 first copies the last request's
 * style, prompt and options back into the editor, so the user can change them and generate again.
 * Modes 1 and 5 show the same leave hint dialog and differ only in the listener that receives its
 * answer. The default mode hides the soft keyboard.
 */
package app.wallpaper.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.analytics.Analytics
import app.control.OptionDialogFragment
import app.dispatch3.ResultListener
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment

// Handles the click actions of the AI page; mode selects the action.
class AiFragmentClickListener(
    val fragment: AiFragment,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                fragment.keyState = 0
                fragment.userInfo.generateClear()
                // Saves right after generateClear so the cleared state is what gets stored.
                fragment.saveUserInfo(false)
                fragment.applyLayoutMode(false)
                Analytics.logEvent("A_AI_Close")
            }
            1 -> {
                val content = fragment.resources.getString(R.string.ai_page_tip)
                val listener = ResultListener(fragment, 2)
                val dialog = OptionDialogFragment()
                // A non-cancelable DialogFragment is not dismissed by Back or by a touch outside
                // it, so it closes only through its own options.
                dialog.isCancelable = false
                dialog.mode = 2
                dialog.message = content
                dialog.showIcon = true
                dialog.listener = listener
                dialog.show(fragment.childFragmentManager, "ai_hint_dialog")
                Analytics.logEvent("A_AI_Pic_Leave_Window_show")
            }
            2 -> fragment.startGeneration()
            3 -> {
                fragment.binding.promptInput.text.clear()
                fragment.selectedOptions.clear()
                fragment.populateSelections()
                // getTabAt returns null when no tab exists, and the safe call then skips the
                // selection.
                fragment.binding.tabs.getTabAt(0)?.select()
                Analytics.logEvent("A_AI_Desc_Clear_onClick")
            }
            4 -> {
                // The style, prompt and labels are read before generateClear runs below, so the
                // values are taken before that call.
                fragment.selectedStyle = fragment.userInfo.style
                val prompt = fragment.userInfo.prompt
                fragment.binding.promptInput.setText(prompt)
                val labelMap = fragment.userInfo.labelMap
                val options = fragment.userInfo.generateLabelMap(labelMap)
                // toMutableMap makes a new map, so later edits to selectedOptions leave the
                // generated map unchanged.
                fragment.selectedOptions = options.toMutableMap()
                fragment.keyState = 0
                fragment.userInfo.generateClear()
                fragment.saveUserInfo(false)
                fragment.applyLayoutMode(false)
                Analytics.logEvent("A_AI_Pic_Again_onClick")
            }
            5 -> {
                val content = fragment.resources.getString(R.string.ai_page_tip)
                val listener = NativeAdProvider(fragment, 0)
                val dialog = OptionDialogFragment()
                dialog.isCancelable = false
                dialog.mode = 2
                dialog.message = content
                dialog.showIcon = true
                dialog.listener = listener
                dialog.show(fragment.childFragmentManager, "ai_hint_dialog")
                Analytics.logEvent("A_AI_Pic_Leave_Window_show")
            }
            6 -> {
                fragment.activity?.let {
                    Toast.makeText(it, fragment.resources.getString(R.string.watermark_introduction), Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The clicked view's window token identifies the window whose keyboard is
                    // hidden, and flags 0 sets no extra conditions.
                    val token = v.windowToken
                    manager.hideSoftInputFromWindow(token, 0)
                }
            }
        }
    }
}
