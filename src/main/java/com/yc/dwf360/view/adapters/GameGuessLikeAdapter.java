/*
 * Binds each GameInfo row of the item_game layout: a DownloadButton held in its run state, the
 * size formatted by DownloadUtils.getHrSize, and the name followed by a suffix picked by row
 * position.
 */
package com.yc.dwf360.view.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrania.jixiansc.R;
import com.yc.dwf360.core.DownloadStatus;
import com.yc.dwf360.model.bean.GameInfo;
import com.yc.dwf360.utils.DownloadUtils;
import com.yc.dwf360.view.wdigets.DownloadButton;

import java.util.List;

public class GameGuessLikeAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {
    public GameGuessLikeAdapter(List<GameInfo> data) {
        super(R.layout.item_game, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        // The adapter position indexes this four-entry array directly, so row 0 takes the first
        // suffix and row 3 the last.
        final String[] gameTypeString = new String[]{"破解版", "最新版", "安卓版", "安装包"};

        DownloadButton dbAction = helper.getView(R.id.view_item_game_action);
        // INSTALLED takes the default branch, so every row shows the full bar and the run label.
        dbAction.setProcess(100, DownloadStatus.INSTALLED);

        helper.setText(R.id.tv_item_game_size, DownloadUtils.getHrSize(item.getSize()));
        helper.setText(R.id.tv_item_game_name, item.getName() + " " + gameTypeString[helper.getAdapterPosition()]);
    }
}
