/*
 * Shows the items list in a vertical RecyclerView driven by a GuideAdapter. onCreateView inflates
 * the layout and keeps the views in binding, and onViewCreated then attaches a LinearLayoutManager
 * and the adapter. Set items before the view is created, because later assignments are not passed
 * on to the adapter.
 */
package app.wallpaper.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.GuideAdapter
import app.adapter.GuideItem
import com.facebook.internal.D_2
import com.prisanex.app.R

class ControlListFragment : Fragment() {

    // 视图绑定，在 onCreateView 中初始化
    lateinit var binding: D_2

    // 列表项
    var items: List<GuideItem> = emptyList()

    // 绑定布局文件并初始化视图绑定
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {

        // Inflating with a null parent and attachToRoot false applies no container layout params.
        // The cast below throws ClassCastException if the layout root is not a RecyclerView.
        val rootView = inflater.inflate(R.layout.fragment_control_list, null, false)
            ?: throw NullPointerException("rootView")
        val recyclerView = rootView as RecyclerView
        binding = D_2(recyclerView, recyclerView)
        return recyclerView
    }

    // 视图创建后的处理逻辑
    override fun onViewCreated(
        view: android.view.View, savedInstanceState: Bundle?
    ) {

        super.onViewCreated(view, savedInstanceState)

        // 获取宿主 Activity
        val control = getActivity() ?: return
        // This line runs only when the fragment has a host activity. Without one, the list gets no
        // layout manager and no adapter.
        val adapter = GuideAdapter(control)
        val binding: D_2 = this.binding
        val layoutManager = LinearLayoutManager(control)

        (binding.b as RecyclerView).layoutManager = layoutManager
        val binding2: D_2 = this.binding
        (binding2.b as RecyclerView).adapter = adapter
        // items is read once, at this point.
        adapter.setItems(items)
    }
}
