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
        const val res_app_common_app_name_final = R.string.res_app_common_app_name_final
        const val res_user_agreement_statement_ai_list1 = R.string.res_user_agreement_statement_ai_list1
        const val res_user_agreement_statement_ai_list2 = R.string.res_user_agreement_statement_ai_list2
        const val res_user_agreement_statement_ai_list3 = R.string.res_user_agreement_statement_ai_list3
    }
}
