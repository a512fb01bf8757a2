/*
 * Shows a list of images full screen in a swipeable pager with a cube transition, opening at a
 * chosen index, and shows a current-page / total counter. onCreate takes the ImageResultVo list
 * and the start index from the intent extras "IMAGES" and "IMAGE_POSITION". A saved page index
 * replaces the intent index when the activity is recreated. MainAdapter builds one zoomable view
 * per page, loads its picture through the shared ImageLoader with the options built here, and
 * records the view with the pager so destroyItem can find it again. Tapping any page closes the
 * screen, and MyOnPageChangeListener keeps the counter in step with swipes.
 */
package com.pridenix.lntv.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.widget.TouchImageView;
import com.pridenix.lntv.widget.jazzyViewPager.JazzyViewPager;
import com.pridenix.lntv.widget.jazzyViewPager.JazzyViewPager.TransitionEffect;
import com.pridenix.lntv.widget.jazzyViewPager.OutlineContainer;

import java.util.ArrayList;

public class ImagePagerActivity extends Activity
{
    /**
     * Bundle key under which onSaveInstanceState stores the current page and onCreate reads it
     * back.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * Replaced in onCreate by the list from the intent, so this empty list only lasts until then.
     */
    private ArrayList<ImageResultVo> imageUrls = new ArrayList<ImageResultVo>();
    private JazzyViewPager pager;
    public TextView currentNum;
    public TextView totlalNum;
    private int pagerPosition;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_pager);
        
        Intent intent = getIntent();
        imageUrls = (ArrayList<ImageResultVo>) intent.getSerializableExtra("IMAGES");
        // Defaults to page 0 when the caller sends no index.
        pagerPosition = intent.getIntExtra("IMAGE_POSITION", 0);
        // A restored page wins over the intent index, so rotation or recreation keeps the page the
        // user was on rather than the one first opened.
        if (savedInstanceState != null)
        {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        currentNum = (TextView)findViewById(R.id.tv_current_pic_num);
        totlalNum = (TextView)findViewById(R.id.tv_all_pic_num);
        // Must run after both counter views are looked up and after imageUrls and pagerPosition
        // are set, because setupJazziness reads all of them.
        setupJazziness(TransitionEffect.CubeOut);
        // Every page uses the same default drawable while loading, for an empty URI and on
        // failure, and caches each picture in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.content_img_default)
                .showImageForEmptyUri(R.drawable.content_img_default)
                .showImageOnFail(R.drawable.content_img_default).cacheInMemory(true).cacheOnDisc(true).build();
    }
    
    /**
     * Wires the pager: applies the transition, attaches an adapter over imageUrls, jumps to the
     * start page, then fills in the counter.
     */
    private void setupJazziness(TransitionEffect effect)
    {
        pager = (JazzyViewPager) findViewById(R.id.my_pager);
        pager.setTransitionEffect(effect);
        MainAdapter simplePagerAdapter = new MainAdapter(imageUrls);
        pager.setAdapter(simplePagerAdapter);
        // The jump happens before the listener is attached, so onPageSelected is not relied on for
        // the first page and the counter is set directly below.
        pager.setCurrentItem(pagerPosition);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The counter is 1-based: with 5 images and pagerPosition 0 it shows "1" of "5".
        currentNum.setText(String.valueOf(pagerPosition+1));
        totlalNum.setText(String.valueOf(imageUrls.size()));
        // Leaves a 30-pixel gap between neighbouring pages.
        pager.setPageMargin(30);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores the page now shown so a recreated activity reopens on it.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Supplies one TouchImageView per entry in the list it was given; getCount treats a null list
     * as zero pages.
     */
    private class MainAdapter extends PagerAdapter
    {
        private ArrayList<ImageResultVo> images;
        MainAdapter(ArrayList<ImageResultVo> images)
        {
            this.images = images;
        }
        @Override
        public Object instantiateItem(ViewGroup view, int position)
        {
            TouchImageView img = new TouchImageView(ImagePagerActivity.this);
            imageLoader.displayImage(images.get(position).getImage(), img, options);
            view.addView(img, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // destroyItem looks views up by position through the pager, so each new view is
            // recorded here under its position.
            pager.setObjectForPosition(img, position);
            // Any tap on a picture closes the whole viewer.
            img.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            return img;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj)
        {
            // Removes the view recorded for this position instead of casting obj.
            container.removeView(pager.findViewFromObject(position));
        }
        
        @Override
        public int getCount()
        {
            return images == null ? 0 : images.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            // When the page view is an OutlineContainer, the object returned by instantiateItem is
            // its first child, so that child is compared rather than the container.
            if (view instanceof OutlineContainer)
            {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            }
            else
            {
                return view == obj;
            }
        }
        
    }
    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
            
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            
        }

        @Override
        public void onPageSelected(int position)
        {
            // Converts the 0-based page index to the 1-based number shown.
            currentNum.setText(String.valueOf(position+1));
        }
        
    }
}
