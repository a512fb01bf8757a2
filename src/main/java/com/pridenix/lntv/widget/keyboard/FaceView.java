/*
 * Shows a paged panel of emoticon icons with a row of dots marking the current page. The
 * constructor inflates the layout, finds the pager and dot row, and starts UpDataAsy, which builds
 * the pages on a background thread. Its onPostExecute then runs setUpView on the UI thread to
 * attach a PageViewAdapter and create one dot per page. Icon ids come from R.drawable by
 * reflection and names from the asset biaoqing.xml, and each tap is forwarded to the listener the
 * host sets through setActfaceItemListener.
 */
package com.pridenix.lntv.widget.keyboard;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.Business;
import com.pridenix.lntv.beans.Channel;
import com.pridenix.lntv.beans.Head;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceView extends LinearLayout {


    BusinessView mBusinessView;
    LinearLayout dotLayout;
    private List<Channel> channels;
    private int[] imageIds;
    private String[] imageNames;
    /**
     * Static, so every FaceView and every getParseXML caller share the last parsed list; getImgIds
     * overwrites it.
     */
    public static ArrayList<Head> parseXML;
    /**
     * Icons per page; each page gets this many icons before the delete button is added.
     */
    private final int length = 30;// 每页包含的最多的item项
    /**
     * Icons read by getImgIds; getChannelData reads length icons per page, so pages times length
     * must not exceed this.
     */
    private final int index = 30;
    private PageViewAdapter adapter;
    private List<DotView> dots = new ArrayList<DotView>();
    /**
     * Index of the dot now lit, updated on each screen change.
     */
    private int oldPosition = 0;

    public FaceView(Context context) {
        this(context, null);
    }

    /**
     * The adapter gets this fixed listener, so the host's listener can be set or replaced after
     * the pages are built and taps still reach it.
     */
    private PageView.OnFaceItemListener faceItemListener = new PageView.OnFaceItemListener() {

        @Override
        public void clickItem(Business bus) {
            if (actfaceItemListener != null) {
                actfaceItemListener.clickItem(bus);
            }
        }
    };
    PageView.OnFaceItemListener actfaceItemListener;
    public void setActfaceItemListener(PageView.OnFaceItemListener actfaceItemListener) {
        this.actfaceItemListener = actfaceItemListener;
    }
    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.face_business_workspace, this);
        initView();
        new UpDataAsy().execute();
    }

    class UpDataAsy extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, including the reflection and asset reads in getImgIds.
            channels = getChannelData();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setUpView();
        }
    }
    public static ArrayList<Head> getParseXML() {
        return parseXML;
    }

    public void setParseXML(ArrayList<Head> parseXML) {
        FaceView.parseXML = parseXML;
    }

    private void setUpView() {
        // The background task already filled channels, so this call returns the same cached list.
        channels=getChannelData();
        mBusinessView.removeAllViews();
        adapter = new PageViewAdapter(getContext(), channels,faceItemListener);
        // One dot per page; with the single page built here, one lit dot is shown.
        initDot(channels.size());
        mBusinessView.setAdapter(adapter);
        mBusinessView.setFlowIndicator(new FlowIndicator() {
            @Override
            public void setWorkspace(Workspace workspace) {
            }

            @Override
            public void onWorkspaceScrollChanged(int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onScreenChanged(View view, int currentScreen) {
                // Darkens the dot lit before and lights the new one; currentScreen must be below
                // the number of dots.
                dots.get(oldPosition).setDotBackground(R.drawable.dot_dark);
                dots.get(currentScreen).setDotBackground(R.drawable.dot_light);
                oldPosition = currentScreen;
            }
        });
    }

    /**
     * 初始化显示dot
     *
     * @param count
     */
    private void initDot(int count) {
        if (dots == null)
            dots = new ArrayList<DotView>();
        else
            dots.clear();
        for (int i = 0; i < count; i++) {
            DotView dot = new DotView(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, not dp.
            params.leftMargin = 2;
            params.rightMargin = 2;
            if (i == 0) {
                dot.setDotBackground(R.drawable.dot_light);
            } else {
                dot.setDotBackground(R.drawable.dot_dark);
            }
            dots.add(dot);
            dotLayout.addView(dot, params);
        }
    }


    /**
     * 初始化表情数据
     *
     */
    private List<Channel> getChannelData() {
        // Returns the cached pages when present, so only the first call does the work.
        if (channels != null && channels.size() > 0) {
            return channels;
        } else {
            int[] imgIds = getImgIds();
            int num=0;
            num = 1;
            Business delbs = new Business();
            delbs.setImgId(R.drawable.btn_del_selector);
            delbs.setType(Business.Del_Type);
            List<Channel> channels = new ArrayList<Channel>();
            // Page i takes icons i*length to i*length+29 and ends with the shared delete item;
            // with num 1 that is icons 0 to 29 plus the delete button, 31 items.
            for (int i = 0; i < num; i++) {
                Channel ch = new Channel();
                List<Business> subList = new ArrayList<Business>();
                int j = 0;
                for (; j < length; j++) {
                    Business bs = new Business();
                    bs.setImgId(imgIds[i * length + j]);
                    bs.setName(imageNames[i * length + j]);
                    subList.add(bs);
                }
                subList.add(delbs);
                ch.setBusinesses(subList);
                channels.add(ch);
            }
            return channels;
        }

    }

    private void initView() {
        mBusinessView = (BusinessView) findViewById(R.id.businessView);
        dotLayout = (LinearLayout) findViewById(R.id.dots_layout);
    }

    private int[] getImgIds() {
        // Builds the arrays once; later calls return the cached ids while their length still
        // equals index.
        if (imageIds == null || imageIds.length != index) {
            imageIds = new int[index];
            imageNames = new String[index];
            for (int i = 0; i < index; i++) {
                // Each icon is resolved on its own, so one whose field is missing or unreadable
                // keeps id 0 and a null name while the others still load.
                Field field;
                try {


                    Map<String, String> maps = new HashMap<String, String>();
                    try {
                        InputStream im = getResources().getAssets()
                                .open("biaoqing.xml");
                        // The Head at the same position gives the icon's name, so the XML order
                        // must follow the drawable numbering.
                        parseXML = ExpressionUtil.parseXML(im);
                        im.close();
                        System.out.println("长度" + parseXML.size());
                    } catch (IOException e) {
                        System.out.println("读取失败");
                        e.printStackTrace();
                    }

                    // Field names are zero-padded to three digits: 5 gives "f005", 12 gives
                    // "f012", 100 gives "f100".
                    if (i < 10) {
                        field = R.drawable.class.getDeclaredField("f00" + i);
                        imageIds[i] = Integer.parseInt(field.get(null).toString());
                        imageNames[i] = parseXML.get(i).getName();

                    } else if (i < 100) {
                        field = R.drawable.class.getDeclaredField("f0" + i);
                        imageIds[i] = Integer.parseInt(field.get(null).toString());
                        imageNames[i] = parseXML.get(i).getName();
                    } else {
                        field = R.drawable.class.getDeclaredField("f" + i);
                        imageIds[i] = Integer.parseInt(field.get(null).toString());
                        imageNames[i] = parseXML.get(i).getName();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
        return imageIds;
    }
}
