/*
 * Pages a list of image URLs in a ViewPager. Each page inflates item_game_image_gallery, adds it
 * to the container and loads its URL with Glide into the ImageView that a ViewHolder binds. A
 * click on that image goes through the holder to the listener set by setOnItemClickListener.
 */
package com.yc.dwf360.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrania.jixiansc.R;

import java.util.List;

public class GameImageGalleryAdapter extends PagerAdapter {

    public Context mContext;
    protected LayoutInflater inflater;
    private List<String> images;
    private OnItemClickListener onItemClickListener;

    public void setImages(List<String> images) {
        this.images = images;
    }

    public GameImageGalleryAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_game_image_gallery, null);
        // The page is added to the container here and returned as its own key object, which
        // isViewFromObject compares by identity.
        container.addView(view);

        ViewHolder viewHolder = new ViewHolder(view);
        String url = images.get(position);
        // skipMemoryCache(true) keeps these images out of Glide's memory cache, and the
        // placeholder shows until the load completes.
        Glide.with(mContext).load(url).placeholder(R.mipmap.default_game_ppt).skipMemoryCache(true).into(viewHolder.ivImage);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before setImages is
        // called.
        return images != null ? images.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v);
    }




    /**
     * The class is non-static, so onClick can reach the adapter's listener field.
     */
    class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.iv_image})
        public void onClick(View v) {
            // The listener is read when the click happens, so it can be set after the pages are
            // created.
            onItemClickListener.onClick(v);
        }
    }
}
