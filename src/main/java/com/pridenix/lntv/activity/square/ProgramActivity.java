package com.pridenix.lntv.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.adapter.ProgramListAdapter;
import com.pridenix.lntv.beans.ProgramListVo;
import com.pridenix.lntv.beans.ProgramNotiVo;
import com.pridenix.lntv.beans.ProgramVo;
import com.pridenix.lntv.fragment.SquareFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import net.tsz.afinal.FinalDb;

/**
 * 节目单
 * @ClassName:ProgramActivity
 */
public class ProgramActivity extends AbstractActivity implements AbOnListViewListener {

    private AbPullListView programListView;

    private ProgramListAdapter programListAdapter;

    /**
     * Pages are numbered from 1. Refresh and onResume reset this to 1.
     */
    private int pageNum = 1;

    /**
     * Counts page-1 programs that have no ProgramNotiVo record, meaning they have never been
     * opened. This drives the isShowRed flag. It is reset in onResume.
     */
    private int saveNum = 0;

    private MyAsyncTask<Void, Void, ProgramListVo> myAsyncTask;

    private TextView noData;

    FinalDb finalDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        templateTextView.setText(getResources().getString(R.string.program_title));
        templateRightTextView.setVisibility(View.GONE);
        setContentView(R.layout.activity_program);
        programListView = (AbPullListView) findViewById(R.id.list_program);

        finalDb = FinalDb.create(this);

        noData = (TextView) findViewById(R.id.no_data_tv);
        if (programListAdapter == null) {
            programListAdapter = new ProgramListAdapter(this);
        }
        programListView.setAdapter(programListAdapter);
        programListView.setAbOnListViewListener(this);
        programListView.setPullLoadEnable(true);
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is skipped and the rest are offset by one, so list position n maps to
                // adapter item n-1.
                if (position != 0) {

                    ProgramVo programVo = programListAdapter.getProgramVos().get(position - 1);
                    Intent intent = new Intent(ProgramActivity.this, ProgramDetailsActivity.class);
                    intent.putExtra("programId", programVo.getProgramId());
                    startActivity(intent);

                    // The first tap stores a record for this program id and clears its new flag.
                    // Later taps find the record and change nothing.
                    ProgramNotiVo programNotiVo = finalDb.findById(programVo.getProgramId(), ProgramNotiVo.class);

                    if (programNotiVo == null) {
                        programNotiVo = new ProgramNotiVo();
                        programNotiVo.setProgrameId(programVo.getProgramId());
                        programNotiVo.setNotiState(0);
                        finalDb.save(programNotiVo);

                        programVo.setNew(false);
                        programListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // onResume runs right after this and loads page 1 again without the progress dialog.
        getData(pageNum, true);
    }

    @Override
    protected void onResume() {

        saveNum = 0;
        pageNum = 1;
        getData(pageNum, false);
        super.onResume();
    }

    /**
     * 获取网络数据
     */
    private void getData(final int pageNum, boolean isShowProgress) {

        // The pageNum parameter shadows the field. after() uses the value captured at request
        // time, even if the field changes before the result arrives.
        myAsyncTask = new MyAsyncTask<Void, Void, ProgramListVo>(this, "loading...", true, isShowProgress) {

            @Override
            public ProgramListVo before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getProgramList(String.valueOf(pageNum));
            }

            @Override
            public void after(ProgramListVo result) {
                programListView.stopLoadMore();
                programListView.stopRefresh();

                if (result != null) {
                    // "0000" is the only response code treated as success. Any other code shows a
                    // toast and keeps the current rows.
                    if ("0000".equals(result.getRescode())) {
                        if (result.getResult() != null && result.getResult().size() != 0) {
                            // Only page 1 is checked against the database. Rows on later pages are
                            // never marked new.
                            if (pageNum == 1) {
                                for (ProgramVo programVo : result.getResult()) {
                                    ProgramNotiVo programNotiVo = finalDb.findById(programVo.getProgramId(), ProgramNotiVo.class);
                                    programVo.setNew(true);
                                    if (programNotiVo != null) {
                                        programVo.setNew(false);
                                    }

                                    if (programNotiVo == null) {
                                        saveNum++;
                                    }
                                }
                            } else {
                                for (ProgramVo programVo : result.getResult()) {
                                    programVo.setNew(false);
                                }
                            }

                            // what=1 is sent together with isShowRed=true, and what=2 with false.
                            // The static handlers are null when their screens are not alive, so
                            // each one is checked.
                            if (saveNum != 0) {
                                SharedPreferenceUtil.saveBoolean(ProgramActivity.this, "isShowRed", true);
                                if (SquareFragment.handler != null) {
                                    SquareFragment.handler.sendEmptyMessage(1);
                                }

                                if (SecondMainActivity.handler != null) {
                                    SecondMainActivity.handler.sendEmptyMessage(1);
                                }
                            } else {
                                SharedPreferenceUtil.saveBoolean(ProgramActivity.this, "isShowRed", false);
                                if (SquareFragment.handler != null) {
                                    SquareFragment.handler.sendEmptyMessage(2);
                                }

                                if (SecondMainActivity.handler != null) {
                                    SecondMainActivity.handler.sendEmptyMessage(2);
                                }
                            }
                            
                            noData.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);

                            // Page 1 replaces the adapter's list, and other pages go through
                            // setMoreProgramVos.
                            if (pageNum == 1) {
                                programListAdapter.setProgramVos(result.getResult());
                            } else {
                                programListAdapter.setMoreProgramVos(result.getResult());
                            }

                            // A page with fewer than 10 rows is taken as the last one. For
                            // example, 7 rows turns load-more off.
                            if (result.getResult().size() == 0 || result.getResult().size() < 10) {
                                programListView.setPullLoadEnable(false);
                            } else {
                                programListView.setPullLoadEnable(true);
                            }

                        } else if (pageNum == 1) {
                            // An empty first page shows the no-data text and turns off both pull
                            // gestures.
                            noData.setVisibility(View.VISIBLE);
                            programListView.setVisibility(View.INVISIBLE);
                            programListView.setPullLoadEnable(false);
                            programListView.setPullRefreshEnable(false);
                        } else {
                            programListView.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                        }
                    } else {
                        showShortToastMessage("糟糕~服务器正在发呆呢~");
                    }
                    programListView.setVisibility(View.VISIBLE);
                    programListAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void exception() {
                programListView.stopLoadMore();
                programListView.stopRefresh();
            }
        };
        myAsyncTask.execute();
    }

    @Override
    public void onRefresh() {

        pageNum = 1;
        getData(pageNum, false);
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent.
        pageNum++;
        getData(pageNum, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently started task is closed here.
        closeAsynctask(myAsyncTask);
    }

}
