/*
 * Full-screen, swipeable viewer for a list of images passed in the launching intent, with an
 * optional caption strip. onCreate reads the extras, builds one ImageView per ImageVo up front,
 * and hands that fixed list to MyPagerAdapter, which only attaches and detaches those same views
 * as the ViewPager moves between pages. Tapping the background layout or any image closes the
 * activity.
 */
package com.pridenix.lntv.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ImageVo;
import com.pridenix.lntv.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TurntableImageActivity extends Activity {

    private ViewPager viewPager;

    /**
     * Filled from the "imgurls" extra; the loop in onCreate walks it, so that extra must be
     * present.
     */
    private ArrayList<ImageVo> bigImages;
    /**
     * Page to open first, from the "index" extra; getInt gives 0 when the key is absent.
     */
    private int index;
    private List<View> mListViews;
    private MyPagerAdapter adapter;
    private RelativeLayout prize_ad_rel;
    private String imgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_bigmapmodel);

        prize_ad_rel = (RelativeLayout) findViewById(R.id.prize_ad_rel);
        TextView img_text = (TextView) findViewById(R.id.prize_ad_text);
        RelativeLayout prize_ad_text_rel = (RelativeLayout) findViewById(R.id.prize_ad_text_rel);

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        imgContent = this.getIntent().getExtras().getString("imgContent");
        index = this.getIntent().getExtras().getInt("index");
        bigImages = (ArrayList<ImageVo>) this.getIntent().getExtras().get("imgurls");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mListViews = new ArrayList<View>();

        final FinalBitmap fb = FinalBitmap.create(this);
        // Only type 1 gets a placeholder drawable, shown while an image loads and when loading
        // fails; other types keep FinalBitmap's defaults.
        if (getIntent().getIntExtra("type", 0) == 1) {
            fb.configLoadfailImage(R.drawable.shop34_def);
            fb.configLoadingImage(R.drawable.shop34_def);
        }

        for (ImageVo image : bigImages) {
            ImageView imageView = new ImageView(getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            imageView.setLayoutParams(params); // 设置Imageview大小铺满全屏
            // Each ImageVo url is a path appended to Constants.shopImageUrl to form the address
            // loaded into that page.
            fb.display(imageView, Constants.shopImageUrl + (image.getUrl()));
            mListViews.add(imageView);
        }
        adapter = new MyPagerAdapter(mListViews);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the index refers to an existing page; true animates the scroll
        // to it.
        viewPager.setCurrentItem(index, true);

        // Only an exactly empty caption hides the strip; a null extra fails this test and takes
        // the visible branch with empty text.
        if ("".equals(imgContent)) {
            prize_ad_text_rel.setVisibility(View.GONE);
        } else {
            prize_ad_text_rel.setVisibility(View.VISIBLE);
            img_text.setText(imgContent);
        }
        prize_ad_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Pager adapter over views that already exist: instead of creating a page per position, it
     * attaches the list element for that position and uses the view itself as the page key.
     */
    public class MyPagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Detaches the view but keeps it in the list, so a later instantiateItem for the same
         * position reattaches the same instance.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the prebuilt view as child 0 and returns the view as the key, which is why
         * isViewFromObject is an identity check; the close-on-tap listener is set again on each
         * attach.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            View image = mListViews.get(position);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return image;

        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            return container == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returning null means the pager keeps no adapter state across recreation, matching the
         * empty restoreState.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
