/*
 * A button that records a voice clip while it is held down. Pressing starts an AMR narrow-band
 * recording into a file under the save root and shows a RecordDialog; sliding the finger up past a
 * threshold marks the take as cancelled. Releasing either passes the file and its length in
 * seconds to the listener or deletes the file. While recording, a background thread reads the peak
 * amplitude every 200 ms and posts a level from 0 to 3 to a Handler, which swaps the dialog's
 * volume image. The recorder is shared with that thread under the button's monitor, and dismissing
 * the dialog also stops recording.
 */
package com.pridenix.xmpp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pridenix.xmpp.R;
import com.pridenix.lntv.util.LogUtil;

import java.io.File;
import java.io.IOException;

@SuppressLint({ "NewApi" })
public class RecordButton extends Button{

	public static final int MAX_TIME = 60;					//不超过60秒
	// Indexed by the level from 0 to 3 that the sampling thread sends as the message's what value.
	private static int[] volumeRes = new int[]{R.drawable.volume1,R.drawable.volume2,R.drawable.volume3,R.drawable.volume4} ;
	private String mFileName = null;
	private String mFileRoot = null;
	private MediaRecorder recorder;
	private long startTime;
	private RecordDialog recordIndicator;
	private OnFinishedRecordListener finishedListener;
	private ObtainDecibelThread thread;
	private Handler volumeHandler;
	View dialogView;
	// finishRecord deletes any clip shorter than this many milliseconds instead of reporting it.
	private static final int MIN_INTERVAL_TIME = 2000;// 2s  

	public RecordButton(Context context) {
		super(context);
		init();
	}
	
	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 具体的地址
	 * @param path
	 */
	public void setSavePath(String path){
		mFileRoot = path;
	}
	
	public void setOnFinishedRecordListener(OnFinishedRecordListener listener){
		finishedListener = listener;
	}

	private void init() {
		recordIndicator = new RecordDialog(getContext());
		// Ties dismissal to stopRecording, so the recorder and sampler are released however the
		// dialog closes.
		recordIndicator.setOnDismissListener(onDismiss);
		
		// The no-argument Handler binds to the looper of the thread that builds the button, so
		// messages from the sampling thread are handled on that thread.
		volumeHandler = new ShowVolumeHandler(){
			public void handleMessage(Message msg) {
				recordIndicator.setVolumeImg(volumeRes[msg.what]);
			};
		};
	}
	
	private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener(){
		@Override
		public void onDismiss(DialogInterface dialog) {
			stopRecording();
		}};
	
	int downY;
	boolean canceled = false;
	// This starting value is replaced on every touch event before it is used.
	int slop = 10;

	public boolean onTouchEvent(MotionEvent event) {
		// Without a save root no recording starts, but the event is still consumed.
		if(mFileRoot==null){
			Toast.makeText(getContext(), "no sdcard", Toast.LENGTH_SHORT).show();
			return true;
		}
		// For example, a button 60 px tall gives a slop of 120, so the finger must move more than
		// 120 px above the press point to cancel.
		slop = getMeasuredHeight()*2;
		
		int action = event.getAction();
		int x = (int) event.getX();//获取相对按钮的x坐标 
		int y = (int) event.getY();//获取相对按钮的y坐标
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			canceled = false;
			downY = y;
			setText("松开发送");
			LogUtil.i("action down-----------------");
			recordIndicator.show();
			recordIndicator.setText("手指上划，取消发送");				
			startRecording();
			break;
			
		// Falls through to ACTION_UP, so a system cancel is treated like a release: the clip is
		// sent or discarded according to the canceled flag.
		case MotionEvent.ACTION_CANCEL:
			LogUtil.i("ACTION_CANCEL-----------------");
		case MotionEvent.ACTION_UP:
			LogUtil.i("ACTION_UP-----------------");
			setText("按住说话");
			if(!canceled)
				finishRecord();
			else
				cancelRecord();
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Falls through to ACTION_OUTSIDE, so both events apply the same slide test.
			LogUtil.i("ACTION_MOVE-----------------");
		case MotionEvent.ACTION_OUTSIDE:
			LogUtil.i("ACTION_OUTSIDE-----------------");
			// downY minus y grows as the finger moves up; sliding back below the threshold clears
			// canceled again.
			if(downY-y>slop){
				setText("松开手指,取消发送");
				recordIndicator.setText("松开手指,取消发送");
				recordIndicator.hideRecordeImg();
				canceled = true;
			}else{
				setText("松开发送");
				recordIndicator.setText("手指上划，取消发送");
				recordIndicator.showRecordeImg();
				canceled = false;
			}
			break;
		}
		return true;
	}
	
	/**
	 * 完成录音
	 */
	private void finishRecord() {
		// The recorder is stopped and released before measuring, so the file is closed when its
		// size is checked.
		stopRecording();
		recordIndicator.dismiss();
		
		// Elapsed time counts from recorder.start(), not from the touch down.
		long intervalTime = System.currentTimeMillis() - startTime;  
		if (intervalTime < MIN_INTERVAL_TIME) {  
			Toast.makeText(getContext(), "时间太短", Toast.LENGTH_SHORT).show();
			File file = new File(mFileName);
			file.delete();
		}else{
			if(finishedListener!=null){
				File f = new File(mFileName);
				// The listener is called only for a readable, non-empty file; otherwise the file
				// stays and nothing is reported.
				if(f.canRead() && f.length()!=0){
					// For example, 7850 ms elapsed reports 7 seconds, because integer division
					// truncates.
					finishedListener.onFinishedRecord(mFileName, (int)(intervalTime/1000));
				}
			}
		}
	}
	
	/**
	 * 取消录音
	 */
	private void cancelRecord(){
		stopRecording();
		recordIndicator.dismiss();
		Toast.makeText(getContext(), "取消发送", Toast.LENGTH_SHORT).show();
		File file = new File(mFileName);
		file.delete();
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		// stopRecording sets recorder to null, so each new press normally builds and configures a
		// fresh recorder here.
		if(recorder==null){
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setAudioChannels(1);
			recorder.setAudioEncodingBitRate(4000);
			recorder.setAudioSamplingRate(8000);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		// The save root is used as a plain prefix, so it needs a trailing separator for the file
		// to land inside that directory.
		mFileName = mFileRoot+System.currentTimeMillis()+".amr";
		recorder.setOutputFile(mFileName);

		// If prepare fails, the recorder is released and no sampler starts, so startTime keeps its
		// earlier value.
		try {
			recorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			return;
		}
		
		//在这里保存开始时间，计算录音的时间长度
		startTime = System.currentTimeMillis();
		recorder.start();
		thread = new ObtainDecibelThread();
		thread.start();
	}

	/**
	 * 停止录音
	 */
	private synchronized void stopRecording() {
		// Stops the sampler first. Because this method and the sampler's check share the button's
		// monitor, the thread cannot read the recorder while it is being released.
		if(thread!=null){
			thread.exit();
			thread = null;
		}
		
		if(recorder!=null){
			try {
				// stop() may throw a RuntimeException; it is swallowed here, and release still
				// runs in the finally block.
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				recorder.release();  
				recorder = null;
			}
		}
	}
	
	/**
	 * 录音中显示音量的动画效果
	 */  
	private class ObtainDecibelThread extends Thread {   
		
	    /**
	     * Declared volatile so that exit(), called from another thread, is seen by the loop
	     * without locking.
	     */
	    private volatile boolean running = true;  
	
	    public void exit() {  
	        running = false;  
	    }  
	
	    public void run() {  
	        while (running) {  
	            try {
	            	Thread.sleep(200);
	            } catch (InterruptedException e) {  
	                e.printStackTrace();  
	            }  
	            
	            int x;
	            synchronized (RecordButton.this) {
	            	// Checked again under the lock because stopRecording may have run during the
	            	// sleep.
	            	if (recorder == null|| !running) {  
	            		break;  
	            	}  
	            	x = recorder.getMaxAmplitude(); 
	            }
	            if (x != 0) {  
	                // For example, amplitude 1000 gives 10 times log10(1000), which is 30, so
	                // level 1 is sent; an amplitude of 0 sends nothing.
	                int f = (int) (10 * Math.log(x) / Math.log(10));  
	                if (f < 26)  
	                	volumeHandler.sendEmptyMessage(0);
	                else if (f < 32)  
	                	volumeHandler.sendEmptyMessage(1);
	                else if (f < 38)  
	                	volumeHandler.sendEmptyMessage(2);
	                else
	                	volumeHandler.sendEmptyMessage(3);
	            }  
	        }  
	    }  
	}		
	
	// An empty subclass, used only as the base of the anonymous handler in init.
	static class ShowVolumeHandler extends Handler{}
	
	public interface OnFinishedRecordListener{
		/**
		 * time is whole seconds, truncated from the elapsed milliseconds.
		 */
		void onFinishedRecord(String audioPath, int time);
	}
}
