package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.DialogClickListener
import com.bumptech.glide.Glide
import com.facebook.internal.D_2
import com.prisanex.app.R

/**
 * The DIY watermark dialog: remove the watermark with a rewarded ad ([isReward]) or VIP, or set the
 * wallpaper with it ([onUnlockListener] on the action button); closing leaves the editor as it was.
 */
class WatermarkUnlockDialog : DialogFragment() {
    var thumb: String? = null
    var onUnlockListener: View.OnClickListener? = null
    var isReward = true
    lateinit var binding: Views

    /** (this dialog, the editor that opened it). */
    val host: D_2 get() = D_2(this, requireActivity())

    class Views(@JvmField val actionButton: TextView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_diy_watermark_unlock, container, false)
        binding = Views(view.findViewById(R.id.watermark_use))
        Glide.with(this).load(thumb).into(view.findViewById<ImageView>(R.id.watermark_thumb))
        view.findViewById<View>(R.id.watermark_vip).setOnClickListener(DialogClickListener(this, 0))
        view.findViewById<View>(R.id.watermark_ad).setOnClickListener(DialogClickListener(this, 1))
        view.findViewById<View>(R.id.watermark_thumb).setOnClickListener(DialogClickListener(this, 2))
        view.findViewById<View>(R.id.watermark_close).setOnClickListener(DialogClickListener(this, 3))
        binding.actionButton.setOnClickListener(onUnlockListener)
        return view
    }
}
