/*
 * Modal progress dialog with a message line. show(message) swaps the text and opens the dialog
 * only if it is closed, so repeated calls just relabel it, and the back key closes it only while
 * canCancel is true.
 */
package com.yc.dwf360.controller;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrania.jixiansc.R;

public class LoadingDialog extends BaseDialog {

    @BindView(R.id.ll_process)
    LinearLayout mProcessView;
    @BindView(R.id.message)
    TextView mMessageTv;
    private boolean canCancel;

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    public void show(String message) {
        mMessageTv.setText(message);
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onBackPressed() {
        // When canCancel is false the back key is swallowed and the dialog stays open.
        if (canCancel) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initViews() {
        canCancel = true;
    }
}
