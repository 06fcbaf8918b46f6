/*
 * A click handler whose clickTag picks how it changes a report view. Tags 0 and 1 set the choice
 * and state 1, tag 2 resets the state to 0, and any other tag sets state 2 and may start a report
 * load. Every path re-renders the view.
 */
package app.widget;

import android.view.View;

import com.prisanex.app.view.TestResReportView;

import text.StringSplitKt;

public final class ReportClickListener implements View.OnClickListener {
    public final int clickTag;
    public final TestResReportView target;

    public ReportClickListener(TestResReportView view, int anInt) {
        super();
        this.clickTag = anInt;
        this.target = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        TestResReportView target = this.target;
        switch (clickTag) {
            case 0:
                target.choice = 0;
                target.state = 1;
                target.render();
                break;
            case 1:
                target.choice = 1;
                target.state = 1;
                target.render();
                break;
            case 2:
                target.state = 0;
                target.render();
                break;
            default:
                target.state = 2;
                target.render();
                // The load is launched, and its job stored, only when the report key has text;
                // otherwise the view stays in state 2.
                if (!StringSplitKt.isEmptyText(target.reportKey)) {
                    target.job = TestResReportLoaderKt.launchTestResReport(target);
                }
                break;
        }
    }
}
