package com.prisanex.app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.widget.ReportClickListener
import kotlinx.coroutines.Job

/**
 * Test-environment panel (shown when WallpaperApplication.envType == 1) for reporting whether a
 * resource displays correctly. state 0: choose pass / fail; 1: choice made, submit or back;
 * 2: submitting; 3: the server's result. The buttons go through ReportClickListener (tags 0 pass,
 * 1 fail, 2 back, 3 submit); submitting sends resourceId = reportKey and testStatus = the choice.
 */
class TestResReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    @JvmField
    var reportKey: String = ""

    @JvmField
    var choice = -1

    @JvmField
    var state = 0

    @JvmField
    var result: String = ""

    @JvmField
    var job: Job? = null

    val resourceId: String get() = reportKey

    /** 1 = the resource displays correctly, 2 = it does not. */
    val testStatus: Int get() = if (choice == 0) 1 else 2

    private val statusText = TextView(context)
    private val passButton = Button(context).apply { text = "Pass" }
    private val failButton = Button(context).apply { text = "Fail" }
    private val backButton = Button(context).apply { text = "Back" }
    private val submitButton = Button(context).apply { text = "Submit" }

    init {
        orientation = HORIZONTAL
        addView(statusText)
        addView(passButton)
        addView(failButton)
        addView(backButton)
        addView(submitButton)
        passButton.setOnClickListener(ReportClickListener(this, 0))
        failButton.setOnClickListener(ReportClickListener(this, 1))
        backButton.setOnClickListener(ReportClickListener(this, 2))
        submitButton.setOnClickListener(ReportClickListener(this, 3))
        render()
    }

    fun setResKey(key: String) {
        reportKey = key
        state = 0
        render()
    }

    fun render() {
        passButton.visibility = if (state == 0) VISIBLE else GONE
        failButton.visibility = if (state == 0) VISIBLE else GONE
        backButton.visibility = if (state == 1) VISIBLE else GONE
        submitButton.visibility = if (state == 1) VISIBLE else GONE
        statusText.text = when (state) {
            0 -> "Report $reportKey:"
            1 -> if (choice == 0) "Pass" else "Fail"
            2 -> "Submitting..."
            else -> result
        }
    }
}
