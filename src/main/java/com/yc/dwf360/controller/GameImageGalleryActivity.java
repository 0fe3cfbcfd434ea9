/*
 * Full-screen image pager. It reads a list of image strings and a start index from the launching
 * intent, hands the list to the gallery adapter, opens the pager on that index and ties the circle
 * indicator to it. Tapping an image or pressing back finishes the screen with a fade transition.
 */
package com.yc.dwf360.controller;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.solrania.jixiansc.R;
import com.yc.dwf360.view.adapters.GameImageGalleryAdapter;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GameImageGalleryActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;

    private int position = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_image_gallery;
    }

    @Override
    protected void initViews() {
        setFullScreen();
        Intent intent = getIntent();
        // Defaults to the first page when the extra is absent; MainActivity passes the index of
        // the tapped screenshot.
        position = intent.getIntExtra("position", 0);
        List<String> images = (List<String>) intent.getSerializableExtra("images");
        GameImageGalleryAdapter imagePagerAdapter = new GameImageGalleryAdapter(this);
        imagePagerAdapter.setImages(images);
        mViewPager.setAdapter(imagePagerAdapter);
        // Keeps every page alive instead of rebuilding off-screen ones; with five images, all five
        // stay created.
        mViewPager.setOffscreenPageLimit(imagePagerAdapter.getCount());
        mViewPager.setCurrentItem(position);
        mIndicator.setViewPager(mViewPager);
        imagePagerAdapter.setOnItemClickListener(new GameImageGalleryAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }
}
