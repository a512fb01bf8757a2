/*
 * Shows an update prompt with the new version and its description, and on confirm either opens an
 * APK already on external storage for install or queues it with the system DownloadManager. The
 * download id is stored in the default shared preferences. A DownloadReceiver, registered only
 * when a download is queued, reacts to download-complete broadcasts by querying that stored id. On
 * success it starts the package installer, and on failure it removes the download and clears the
 * id.
 */
package com.pridenix.lntv.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.VersionVo;
import com.pridenix.lntv.util.TextUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateDialog extends Dialog {

	private final String TAG = "下载";
	private Context context;
	private String appName;
	private DownloadManager downloadManager;
	private DownloadReceiver downloadReceiver;
	/**
	 * Id returned by enqueue; queryDownloadStatus reads the copy saved under DL_ID, not this
	 * field.
	 */
	private long id;
	private SharedPreferences prefs;
	private static final String DL_ID ="downloadIdsdfs";

	public UpdateDialog(Context context, String appName) {
		super(context, R.style.dialog);
		this.context = context;
		this.appName = appName;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	
	
	/**
	 * Returns null until downLoad has queued a download and created the receiver.
	 */
	public DownloadReceiver getDownloadReceiver() {
        return downloadReceiver;
    }



public void showDialog(final VersionVo result) {

		View layout = LayoutInflater.from(context).inflate(R.layout.version_dialog, null);

		TextView tvVersion = (TextView) layout.findViewById(R.id.update_version);
		TextView tvContent = (TextView) layout.findViewById(R.id.update_content);
		TextView tvCancel = (TextView) layout.findViewById(R.id.update_cancel);
		TextView tvOk = (TextView) layout.findViewById(R.id.update_ok);
		
		tvVersion.setText(context.getResources().getString(R.string.upadte_go)
		        +result.getVersion());
		// Literal backslash-n pairs in the description become real line breaks. With an empty
		// description the content view keeps its layout text.
		if (TextUtil.stringIsNotNull(result.getDesc())) {
				   String content=result.getDesc().replace("\\n", "\n");
					tvContent.setText(content);
				}
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A plain substring test, so a URL such as "h/x.apk?v=2" passes while one without
				// ".apk" anywhere only shows a toast.
				if (!result.getVersionUrl().contains(".apk")) {
					Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
					return;
				}
				downLoad(result.getVersionUrl());
				dismiss();
			}
		});

		// The layout is put on the window after show(); any exception from either call is only
		// printed.
		try {
			show();
			getWindow().setContentView(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downLoad(String url) {

		// Null when no external storage is mounted, in which case nothing happens beyond the toast
		// from getPathExists.
		File pathExists = getPathExists(url);
		if (null != pathExists) {
			// A file with the same name is installed as it is, with no check of its size or
			// version.
			if (pathExists.exists()) {
				installApk(pathExists.getAbsolutePath());
			} else {
				Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
				// Only the request URI is GB2312-encoded; the raw URL still gives the file name
				// and the MIME type.
				Uri resource = Uri.parse(encodeGB(url));
				downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(resource);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
				request.setAllowedOverRoaming(false);
				// 设置文件类型
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
				request.setMimeType(mimeString);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setVisibleInDownloadsUi(true);
				request.setDestinationUri(Uri.fromFile(pathExists));
				request.setTitle(appName);
				//加入下载队列
				id = downloadManager.enqueue(request);
				// commit writes at once, so the id is stored before the completion broadcast can
				// be read back.
				prefs.edit().putLong(DL_ID, id).commit();
				downloadReceiver = new DownloadReceiver();
				// Each queued download registers a new receiver for every download-complete
				// broadcast.
				context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//对广播的监听
			}
		}
	}


    public File getPathExists(String url) {
		File sdDir = null;
		if (isSDCard()) {
			sdDir = new File(Environment.getExternalStorageDirectory() + File.separator + getAppName(url));
		} else {
			Toast.makeText(context, "请先安装sd存储卡", Toast.LENGTH_SHORT).show();
		}
		return sdDir;
	}

	public boolean isSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 按GB2312编码URL的各段路径
	 */
	public String encodeGB(String string) {
		String[] split = string.split("/");
		for (int i = 1; i < split.length; i++) {
			try {
				// If GB2312 is unsupported, the segment is appended unencoded.
				if (i > 2) split[i] = URLEncoder.encode(split[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			split[0] = split[0] + "/" + split[i];
		}
		split[0] = split[0].replaceAll("\\+", "%20");
		return split[0];
	}

	/**
	 * @Title: getAppName
	 * @Description: 通过下载URL获取APP名字
	 * @param download_url_str
	 *            路径
	 * @return String app名称
	 */
	public static String getAppName(String download_url_str) {
		// With no slash, lastIndexOf gives -1 and the whole string is returned; with a trailing
		// slash the result is empty.
		int startnum = download_url_str.lastIndexOf("/") + 1;
		return download_url_str.substring(startnum, download_url_str.length());
	}

	/**
	 * 查看下载状态
	 */
    private void queryDownloadStatus() {
    	
        DownloadManager.Query query = new DownloadManager.Query();
        // Any completion broadcast leads here, whichever download finished. A missing id falls
        // back to 0.
        query.setFilterById(prefs.getLong(DL_ID, 0));
        Cursor c = downloadManager.query(query);
        // An empty cursor, e.g. after the id was removed, does nothing beyond closing it. Statuses
        // other than success and failure are ignored.
        if(c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                	Log.v(TAG, "下载完成");
                	installApk(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
                	Toast.makeText(context,"下载完成", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.v(TAG, "STATUS_FAILED");
                    downloadManager.remove(prefs.getLong(DL_ID, 0));
                    prefs.edit().remove(DL_ID).commit();
                    break;
               }
        }
        c.close();
    }
    
    /**
     * 安装下载的APK文件
     */
    private void installApk(String filename){
    	File file = new File(filename);
		Intent intent = new Intent();
		// Needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);
    }

    public class DownloadReceiver extends BroadcastReceiver{

        DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast's own id is only logged, with 0 as the default.
            Log.v(TAG, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + "" );
            queryDownloadStatus();
        }
    }

}
