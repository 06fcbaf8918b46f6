package app2.common.android

import com.prisanex.app.R

/**
 * The in-house common library's resources as the app's code names them (Res.string.x), linked into
 * the app's own R. Add further names here.
 */
object Res {
    object string {
        const val res_adm_saved = R.string.res_adm_saved
        const val res_permission_hook_enabled = R.string.res_permission_hook_enabled
    }
}
