/*
 * Sizes the view_stub in view_status_bar to the platform's status_bar_height dimension. It falls
 * back to 12dp when that lookup finds no resource id.
 */
package com.yc.dwf360.view.wdigets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.kk.utils.ScreenUtil;
import com.solrania.jixiansc.R;

public class StatusBar extends BaseView {

    @BindView(R.id.view_stub)
    View mStubView;

    public StatusBar(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        int statusBarHeight = ScreenUtil.dip2px(context, 12);
        // getIdentifier returns 0 when no such resource exists, and the check below then keeps the
        // 12dp fallback.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        mStubView.getLayoutParams().height = statusBarHeight;
        // Setting the params again makes the view lay out with the new height.
        mStubView.setLayoutParams(mStubView.getLayoutParams());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_status_bar;
    }
}
