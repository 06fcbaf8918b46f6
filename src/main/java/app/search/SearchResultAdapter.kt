/*
 * Adapts one list in either of two modes, fixed by kind. Kind 0 is made from a CallbackDispatcher
 * and shows ConfigItem cards in SettingsEditor holders. Kind 1 is made from a DispatchLambda and
 * shows FlagItem rows in ResultViewHolder. Creating holders, plain binding and payload binding
 * each branch on kind, and items are read with getItem. Two parts share the mutable data field:
 * filter reads it as the full item list, while the kind 1 binder reads it as the set of expanded
 * keys.
 */
package app.search

import app.home.center.BaseListAdapter
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.configsearch.DispatchLambda
import bindings.ItemBinding
import callbacks.Consumer2
import formatting.DebugFlags
import app.wallpaper.ui.CallbackDispatcher
import app.wallpaper.ui.ClickHandler
import lists.CoroutineFlag
import model.ConfigItem
import model.FlagItem
import spans.AppComponent
import textutils.containsIgnoreCase
import textutils.isBlankText
import java.util.LinkedHashSet

// The diff callback mode is the opposite of the adapter kind
class SearchResultAdapter private constructor(
    val kind: Int,
    val callback: Consumer2,
    var data: Any,
) : BaseListAdapter<Any?, RecyclerView.ViewHolder>(ItemDiffCallback(if (kind == 0) 1 else 0)) {

    /**
     * Kind 1 starts data as an empty insertion-ordered set, so every row binds collapsed until
     * keys are added to it.
     */
    constructor(callback: DispatchLambda) : this(1, callback, LinkedHashSet<Any?>())

    constructor(callback: CallbackDispatcher) : this(
        0,
        callback,
        CoroutineFlag.EMPTY,
    )

    /**
     * Returns how many items were submitted. A blank query submits data unchanged. Otherwise only
     * items whose key passes containsIgnoreCase(key, query, true) are kept, so with 5 items of
     * which 2 match, the list shows 2 and 2 is returned.
     */
    fun filter(query: String): Int {
        if (isBlankText(query)) {
            submitList(data as List<Any?>)
            return (data as List<*>).size
        }

        // Every element is cast to ConfigItem, so an element of any other type throws
        // ClassCastException here.
        val filteredList = (data as Iterable<*>).filter { item ->
            val itemName = (item as ConfigItem).key
            containsIgnoreCase(itemName, query, true)
        }

        submitList(filteredList)
        return filteredList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (kind) {
        0 -> bindItem(holder as SettingsEditor, position)
        else -> {
            holder as ResultViewHolder
            val item = getItem(position) as FlagItem
            val itemName = item.key
            holder.titleView.text = itemName
            holder.valueView.text = DebugFlags.format(item.value)
            holder.labelView.text = DebugFlags.format(item.label)
            // A row counts as expanded when its key is in the adapter's data, which must be a
            // LinkedHashSet for this cast to succeed.
            val isExpanded = itemName in (holder.adapter.data as LinkedHashSet<*>)

            with(holder.expandIcon) {
                // Cancelling first keeps a rotation animation still running on a recycled row from
                // overwriting the rotation set below.
                animate().cancel()
                holder.detailsPanel.visibility = if (isExpanded) View.VISIBLE else View.GONE
                // Expanded rows get the icon at 0 degrees and a visible panel; collapsed rows get
                // 90 degrees and the panel gone.
                rotation = if (isExpanded) 0f else 90f
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (kind) {
        0 -> createItem(parent)
        else -> {
            // attachToRoot is false because RecyclerView attaches the holder's view itself.
            val view = LayoutInflater.from(parent.context).inflate(2131558750, parent, false)
            ResultViewHolder(adapter = this, view = view)
        }
    }

    /**
     * In kind 0, a first payload equal to "expand" only calls expand on the current item and skips
     * the full bindItem. No payload, or any other first payload, rebinds fully. Other kinds defer
     * to the base implementation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (kind) {
            0 -> {
                holder as SettingsEditor
                if (payloads.isNotEmpty() && payloads[0] == "expand") {
                    holder.expand(getItem(position) as ConfigItem)
                } else {
                    bindItem(holder, position)
                }
            }

            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Looks up the card's children in a fixed order and stops at the first one that is absent.
     * missingId always holds the id being checked, so the thrown message names exactly that
     * resource. The HorizontalScrollView and the last TextView must be present but are not passed
     * into ItemBinding.
     */
    private fun createItem(parent: ViewGroup): SettingsEditor {
        val view = LayoutInflater.from(parent.context).inflate(2131558751, parent, false)
        // Id of the child view being looked up, reported when it is missing
        var missingId = 2131361875
        val firstText = ViewBindings.findChildViewById(view, 2131361875) as TextView?
        if (firstText != null) {
            // The root is cast to CardView once the first child is found, so a layout with any
            // other root type throws ClassCastException.
            val root = view as CardView
            missingId = 2131362229
            val secondText = ViewBindings.findChildViewById(view, 2131362229) as TextView?
            if (secondText != null) {
                missingId = 2131362255
                val firstView = ViewBindings.findChildViewById(view, 2131362255)
                if (firstView != null) {
                    missingId = 2131362256
                    val secondView = ViewBindings.findChildViewById(view, 2131362256)
                    if (secondView != null) {
                        missingId = 2131362257
                        val thirdView = ViewBindings.findChildViewById(view, 2131362257)
                        if (thirdView != null) {
                            missingId = 2131362359
                            val imageView = ViewBindings.findChildViewById(view, 2131362359) as ImageView?
                            if (imageView != null) {
                                missingId = 2131362360
                                val layout = ViewBindings.findChildViewById(view, 2131362360) as ConstraintLayout?
                                if (layout != null) {
                                    missingId = 2131362778
                                    val thirdText = ViewBindings.findChildViewById(view, 2131362778) as TextView?
                                    if (thirdText != null) {
                                        missingId = 2131362779
                                        if ((ViewBindings.findChildViewById(view, 2131362779) as HorizontalScrollView?) != null) {
                                            missingId = 2131363541
                                            val fourthText = ViewBindings.findChildViewById(view, 2131363541) as TextView?
                                            if (fourthText != null) {
                                                missingId = 2131363547
                                                if ((ViewBindings.findChildViewById(view, 2131363547) as TextView?) != null) {
                                                    val binding = ItemBinding(
                                                        root, firstText, secondText, firstView, secondView,
                                                        thirdView, imageView, layout, thirdText, fourthText,
                                                    )
                                                    return SettingsEditor(this, binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Fills a SettingsEditor from the ConfigItem at position: the title, the spannable label and
     * value, the recoloured copy text and the listeners. It then calls expand so the expanded
     * state matches the item. The "expand" payload path runs only that last step.
     */
    fun bindItem(holder: SettingsEditor, position: Int) {
        val updatedItem = getItem(position) as ConfigItem
        val name = updatedItem.key
        val binding = holder.binding

        (binding.title as TextView).text = name
        val labelView = binding.label as TextView
        labelView.text = AppComponent.toSpannable(updatedItem.label)
        (binding.value as TextView).text = AppComponent.toSpannable(updatedItem.value)

        // Colours characters 14 to 27 of the existing text blue
        val copyButton = binding.copyButton as TextView
        // A span over indices 14 to 27 needs text at least 27 characters long, or setSpan throws
        // IndexOutOfBoundsException. Wrapping the current text keeps any spans it already carries.
        val text = SpannableString(copyButton.text).apply {
            setSpan(ForegroundColorSpan(Color.BLUE), 14, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        copyButton.text = text
        // The copy text and the label get listeners on the same holder, told apart by index 0 and
        // 1.
        copyButton.setOnClickListener(EntryClickListener(holder, 0))
        labelView.setOnClickListener(EntryClickListener(holder, 1))

        holder.expand(updatedItem)
        val icon: View = binding.icon as ImageView
        // The icon's listener is cleared and replaced on every bind, so a recycled holder never
        // keeps one built for an earlier bind.
        icon.setOnClickListener(null)
        icon.setOnClickListener(ClickHandler(11, holder, holder.adapter))
    }
}
