/*
 * Shows a search box with a history of past queries that the user can tap, and loads a product
 * list fragment for each search. On create, the history is read from a serialized file on external
 * storage when it is mounted, otherwise from the app's private file, and an empty list is used
 * when reading gives nothing. Touching the box rebuilds the history panel from the list. Pressing
 * the search button records the query, dropping the oldest entry when five are already held, and
 * swaps a new result fragment into the frame. On destroy, the list is written to the private file
 * and, when external storage is mounted, also to external storage.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.fragment.ShopWareListInfoFragment;
import com.pridenix.lntv.util.calendar.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class SearchActivity extends AbstractActivity {

    private EditText edit1;
    private FrameLayout framelayout1;
    private PopupWindow pop;
    private LinearLayout searchHistoryLl;
    private ImageButton btnSearch;
    private LinearLayout linear1;
    /**
     * Past queries, oldest at index 0 and newest at the end. The list is non-null once onCreate
     * returns, and it is the list serialized by fileSave.
     */
    private ArrayList<String> search_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateTextView.setText("搜索");
        templateButtonRight.setVisibility(View.INVISIBLE);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_search_layout, null));
        init();
        showListener();
        // Both readers return null on any read failure or missing file, so each branch falls back
        // to a new empty list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            search_history = readOAuth2();
            if (search_history == null) {
                search_history = new ArrayList<String>();
            }
        } else {
            search_history = readOAuth1();
            if (search_history == null) {
                search_history = new ArrayList<String>();
            }
        }
    }

    /**
     * Appends one TextView per history entry, iterating from the last index down so the newest
     * query is shown first; for example, [a, b, c] gives rows c, b, a. The ImageView has no image
     * set and is placed after every row except the one for index 0. The caller must clear
     * searchHistoryLl first, because this method only adds views.
     */
    private void setPopView() {

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (search_history != null) {
            for (int i = search_history.size() - 1; i >= 0; i--) {

                TextView tv = new TextView(this);
                tv.setPadding(30, 20, 20, 20);
                tv.setText(search_history.get(i));

                // Passing the list index i, not the row position, keeps each click mapped to its
                // own entry even though the rows are shown in reverse.
                tvSetListener(i, tv);
                ImageView iv = new ImageView(this);

                linearLayout.addView(tv, layoutParams);

                if (i != 0) {
                    linearLayout.addView(iv, layoutParams);
                }
            }

        }

        searchHistoryLl.addView(linearLayout);
    }

    /**
     * The touch handler only shades the row while it is pressed and returns false, so the click
     * still fires. The click copies the entry into the box, puts the cursor at its end and hides
     * the panel.
     */
    private void tvSetListener(int i, TextView tv) {
        tv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv.setBackgroundColor(getResources().getColor(R.color.text_shop_detail_darkgray));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tv.setBackgroundColor(getResources().getColor(R.color.white));
                }
                return false;
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit1.setText(search_history.get(i));
                edit1.setSelection(search_history.get(i).length());
                searchHistoryLl.setVisibility(View.GONE);
            }
        });

    }

    private void setPop() {
        pop = new PopupWindow(this);
        // Integer division happens before the multiply; for example, a width of 1080 gives
        // 1080/4*3-70 = 740 wide and 1080/3-70 = 290 high.
        pop.setWidth(FlyApplication.WIDTHPIXELS / 4 * 3 - 70);
        pop.setHeight(FlyApplication.WIDTHPIXELS / 3 - 70);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
        pop.setBackgroundDrawable(dw);
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);
    }

    /**
     * 初始化控件
     */
    public void init() {
        framelayout1 = (FrameLayout) findViewById(R.id.framelayout1);
        edit1 = (EditText) findViewById(R.id.et_search);
        btnSearch = (ImageButton) findViewById(R.id.btn_search);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        searchHistoryLl = (LinearLayout) findViewById(R.id.search_history_ll);

    }

    /**
     * 事件监听
     */

    public void showListener() {
        // The history panel is cleared and rebuilt from the current list on each touch, so queries
        // added by earlier searches show up. Returning false lets the EditText handle the touch
        // normally.
        edit1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchHistoryLl.removeAllViews();
                setPopView();
                searchHistoryLl.setVisibility(View.VISIBLE);
                edit1.setFocusable(true);
                return false;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edit1.setCursorVisible(false);
                searchHistoryLl.setVisibility(View.GONE);
                String string = edit1.getText().toString();
                // An empty box only shows a toast; the history and the result frame are left
                // unchanged.
                if (StringUtil.isNullOrEmpty(string)) {
                    showShortToastMessage("请输入搜索内容");
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(edit1.getWindowToken(), 0);
                    if (!StringUtil.isNullOrEmpty(string)) {
                        // Removes an earlier copy of the same query, so a repeated search moves to
                        // the end instead of appearing twice.
                        for (int i = 0; i < search_history.size(); i++) {
                            if (search_history.get(i).equals(string)) {
                                search_history.remove(i);
                            }
                        }
                        // With five entries the oldest one at index 0 is dropped before adding;
                        // for example, searching f on [a, b, c, d, e] leaves [b, c, d, e, f].
                        if (search_history.size() == 5) {
                            search_history.remove(0);
                        }
                        search_history.add(edit1.getText().toString());

                        framelayout1.setVisibility(View.VISIBLE);
                        FragmentTransaction beginTransaction = getSupportFragmentManager()
                                .beginTransaction();
                        // Each search replaces whatever fragment the frame held with a new one for
                        // the current text. commitAllowingStateLoss lets the commit go through
                        // even after the activity state has been saved.
                        beginTransaction.replace(R.id.framelayout1, ShopWareListInfoFragment.newInstance(
                                SearchActivity.this, edit1.getText().toString()));
                        beginTransaction.commitAllowingStateLoss();

                    } else {
                        framelayout1.setVisibility(View.GONE);
                    }

                }

            }
        });

        edit1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Clearing the box hides the history panel; typing never shows it, only touching
                // the box does.
                if (edit1.getText().length() == 0) {
                    searchHistoryLl.setVisibility(View.GONE);
                }
            }
        });

        edit1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Undoes the hidden cursor set by the search button, so the cursor returns once
                // the user taps the box to edit.
                edit1.setCursorVisible(true);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History is saved only here, so searches made in this session persist only when the
        // activity is destroyed.
        fileSave(search_history);
    }

    /**
     * 缓存文件
     */
    public void fileSave(ArrayList<String> search_history) {
        try {
            FileOutputStream fos = this.openFileOutput("oauth_2.out", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(search_history);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File sdFile = new File(sdCardDir, "oauth_2.out");
            try {
                FileOutputStream fos = new FileOutputStream(sdFile);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(search_history);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件
     */
    public ArrayList<String> readOAuth1() {
        ArrayList<String> oAuth_1 = null;
        try (FileInputStream fis = this.openFileInput("oauth_2.out")) {
            ObjectInputStream ois = openHistoryStream(fis);
            oAuth_1 = (ArrayList<String>) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return oAuth_1;
    }

    /**
     * Reads the copy at the root of external storage. It returns null when the file is absent or
     * cannot be deserialized.
     */
    public ArrayList<String> readOAuth2() {
        ArrayList<String> oAuth_1 = null;
        File sdCardDir = Environment.getExternalStorageDirectory();
        File sdFile = new File(sdCardDir, "oauth_2.out");
        try {

            FileInputStream fis = new FileInputStream(sdFile);
            ObjectInputStream ois = openHistoryStream(fis);
            oAuth_1 = (ArrayList<String>) ois.readObject();
            ois.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return oAuth_1;
    }

    /**
     * Lets deserialization resolve only the ArrayList and String classes; any other class name
     * raises InvalidClassException. That exception is an IOException, so both readers catch it and
     * return null.
     */
    private static ObjectInputStream openHistoryStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!ArrayList.class.getName().equals(name) && !String.class.getName().equals(name)) {
                    throw new InvalidClassException(name);
                }
                return super.resolveClass(desc);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open history panel and consumes the key; only when the panel is
        // hidden does back get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (searchHistoryLl.getVisibility() == View.VISIBLE)) {
            searchHistoryLl.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
