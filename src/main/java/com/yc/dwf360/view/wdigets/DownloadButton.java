/*
 * A compound view inflated from getLayoutId's view_download_button, holding a ProgressBar and a
 * title TextView that setProcess updates together according to download status. The constructor
 * reads an optional tab_title from the tab_item styleable.
 */
package com.yc.dwf360.view.wdigets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solrania.jixiansc.R;
import com.yc.dwf360.core.DownloadStatus;

import java.text.DecimalFormat;

public class DownloadButton extends BaseView {
    @BindView(R.id.pb_process)
    ProgressBar mProcessView;

    @BindView(R.id.tv_title)
    TextView mTitleTV;

    private boolean isShowProcess = true;

    public DownloadButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tab_item);
        // The title is set only if present and the view is already bound.
        CharSequence title = ta.getText(R.styleable.tab_item_tab_title);
        if (title != null && mTitleTV != null) {
            mTitleTV.setText(title);
        }
        // recycle returns the TypedArray for reuse, so it has to come after the last read from ta.
        ta.recycle();
    }

    public void setShowProcess(boolean showProcess) {
        this.isShowProcess = showProcess;
    }

    public void setTextSize(float textSize) {
        // TextView.setTextSize(float) takes the size in sp units.
        mTitleTV.setTextSize(textSize);
    }



    /**
     * process is a fraction that is scaled by 100. For 0.456 the bar gets 45, because the int cast
     * truncates, and a DOWNLOADING title reads 45.6%.
     */
    public void setProcess(double process, int status) {
        // Indeterminate mode is switched off so that the progress value set below is the one
        // drawn.
        mProcessView.setIndeterminate(false);
        // UNDOWNLOAD only swaps the bar drawable and leaves the title text unchanged.
        if (status == DownloadStatus.UNDOWNLOAD) {
            mProcessView.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_db_process_bg));
            mProcessView.setProgress((int) (process * 100));
        } else if (status == DownloadStatus.DOWNLOADING) {
            // Downloading and every later status use the layered drawable, while UNDOWNLOAD uses
            // the plain background shape.
            mProcessView.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.layer_list_db_progress_drawable));
            mProcessView.setProgress((int) (process * 100));
            // The "0.0" pattern keeps exactly one decimal place, so a process of 1.0 shows as
            // 100.0.
            DecimalFormat df = new DecimalFormat("0.0");
            mTitleTV.setText("正在加载(" + df.format(process * 100) + "%)");
        } else {
            mProcessView.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.layer_list_db_progress_drawable));
            mProcessView.setProgress((int) (process * 100));
            mTitleTV.setText("运行");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_download_button;
    }
}
