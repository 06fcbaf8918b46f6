/*
 * Supplies a pager fragment for ContentType.CONTROL under the jump key "control". Once its view
 * exists it subscribes to EventHub.updates for the view's lifecycle, routing each update through a
 * CallbackDispatcher bound to this fragment.
 */
package com.prisanex.app.fragment

import app.wallpaper.ui.BasePagerFragment
import app.wallpaper.ui.CallbackDispatcher
import app.wallpaper.ui.ObserverAdapter
import content.type.ContentType
import events.EventHub
import android.os.Bundle
import android.view.View

class ControlFragment : BasePagerFragment() {
    override val jumpKey: String = "control"

    override val listType: ContentType = ContentType.CONTROL

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        EventHub.updates.observe(viewLifecycleOwner, ObserverAdapter(0, CallbackDispatcher(this, 0)))
    }
}
