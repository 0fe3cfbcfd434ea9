/*
 * Binds each image URL into an item_ppt row. Glide loads it as a bitmap with rounded corners over
 * a placeholder. Only the row at the last data position shows its view_stub, which is widened to
 * 15dp.
 */
package com.yc.dwf360.view.adapters;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kk.utils.ScreenUtil;
import com.solrania.jixiansc.R;

import java.util.List;

public class GamePPTAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GamePPTAdapter(List<String> data) {
        super(R.layout.item_ppt, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);

        // RoundedCorners takes its radius in pixels, so the 18 is not scaled by screen density.
        Glide.with(getContext()).asBitmap().placeholder(R.mipmap.default_game_ppt).apply(RequestOptions.bitmapTransform(new RoundedCorners(18))).load(item).into(ivIcon);

        // Rows are recycled, so the else branch hides the stub again when a view that was once
        // last is reused at another position.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            View viewStub = helper.getView(R.id.view_stub);
            viewStub.getLayoutParams().width = ScreenUtil.dip2px(getContext(),15);
            viewStub.setLayoutParams(viewStub.getLayoutParams());

            helper.setVisible(R.id.view_stub, true);
        } else {
            helper.setVisible(R.id.view_stub, false);
        }
    }
}
