/*
 * Binds a list of chat message bodies to rows that show either an incoming or an outgoing bubble,
 * and picks text, image or voice content from each body's type and push type. setMsgList must run
 * before the list is drawn, because it supplies the rows and creates the shared MediaPlayer that
 * getView queries. Tapping a voice row goes through loadVoice, which plays the file and animates
 * that row's icon, while getView resets the animation on rows that are not playing. Linked parts
 * of some text messages call isOpenAppoint, which looks up the appointment remotely and then opens
 * its detail screen or shows a toast.
 */
package com.pridenix.lntv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ImageZoom;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.beans.AppointTypeVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.widget.keyboard.ExpressionUtil;
import com.pridenix.xmpp.element.Body;
import com.pridenix.lntv.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 好友聊天
 * 
 */
public class ChatAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<Body> msgList;
	/**
	 * Passed to ExpressionUtil when a push-type-0 text message is parsed into a SpannableString.
	 */
	private Map<String,String> map;
	/**
	 * Avatar URL shown in every incoming row; outgoing rows use FlyApplication.USER_URL instead.
	 */
	private String imagePath;
	/**
	 * Shared by all rows, so only one file plays at a time. getView reads isPlaying, so this must
	 * be non-null before the first row is drawn.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Animation of the voice icon tapped last. loadVoice replaces it with the tapped view's
	 * background, and the completion listener stops whichever one is held when playback ends.
	 */
	AnimationDrawable animationDrawable = new AnimationDrawable();
	/**
	 * options rounds message pictures with radius 25 and optionsHead rounds avatars with radius
	 * 20. Both fall back to a default drawable while loading, on an empty URI and on failure.
	 */
	DisplayImageOptions options, optionsHead;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ChatAdapter(Context context,Map<String,String> map,String imagePath) {
		this.context = context;
		this.map = map;
		this.imagePath = imagePath;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.content_img_default) // 设定图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.content_img_default) // 设定图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.content_img_default) // 设定图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				 .displayer(new RoundedBitmapDisplayer(25))//是否设置为圆角，弧度为多少
				.build();
		optionsHead = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head_defualt_s) // 设定图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s) // 设定图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_head_defualt_s) // 设定图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				 .displayer(new RoundedBitmapDisplayer(20))//是否设置为圆角，弧度为多少
				.build();
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, and creates a MediaPlayer
	 * only on first use. getCount and getView dereference both, so this must run before the
	 * adapter is attached.
	 */
	public void setMsgList(ArrayList<Body> msgList) {
		this.msgList = msgList;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a message when the list changes.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item, null);
			holder = new ViewHolder();
			holder.llIn = (LinearLayout) convertView.findViewById(R.id.lin11);
			holder.lOut = (LinearLayout) convertView.findViewById(R.id.l2);
			holder.tvIn = (TextView) convertView.findViewById(R.id.tv1);
			holder.tvOut = (TextView) convertView.findViewById(R.id.tv2);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv10);
			holder.ivIn = (ImageView) convertView.findViewById(R.id.iv1);
			holder.ivOut = (ImageView) convertView.findViewById(R.id.iv2);
			holder.picIn = (ImageView) convertView.findViewById(R.id.pic1);
			holder.picOut = (ImageView) convertView.findViewById(R.id.pic2);
			holder.voiceIn = (ImageView) convertView.findViewById(R.id.voice1);
			holder.voiceOut = (ImageView) convertView.findViewById(R.id.voice2);

			// Avatars are set only when a row is first inflated and a recycled row keeps them.
			// This holds because every incoming row shows imagePath and every outgoing row shows
			// USER_URL.
			imageLoader.displayImage(imagePath, holder.ivIn, optionsHead);
			imageLoader.displayImage(FlyApplication.USER_URL, holder.ivOut, optionsHead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Body body = msgList.get(position);
		String temp_filepath = body.getFilePath();
		// Type 4 builds the image URL from the title through FlyApplication.getLocation. Other
		// types use the body's file path, which type 2 turns into a file URI below.
		final String tempImgPath = 4 == body.getType() ? FlyApplication.getLocation(body.getTitle(), "10", "320*480") : temp_filepath;
		// Source 1 shows the incoming half and hides the outgoing one, and any other source does
		// the reverse. Each branch sets every sub-view's visibility because rows are recycled.
		if (1 == body.getSource()) {
			holder.lOut.setVisibility(View.GONE);
			holder.ivOut.setVisibility(View.GONE);
			holder.llIn.setVisibility(View.VISIBLE);
			holder.ivIn.setVisibility(View.VISIBLE);
			if (1 == body.getType()) {
				holder.tvIn.setVisibility(View.VISIBLE);
				holder.picIn.setVisibility(View.GONE);
				holder.voiceIn.setVisibility(View.GONE);
				// Push type 0 gets expression spans and 5 is plain text. Types 7, 3 and 2 get a
				// clickable title span, and a link movement method is set so taps reach that span.
				// Any other push type leaves the recycled row's previous text in place.
				switch(body.getPushType()) {
				case 0:
					SpannableString spannableString = ExpressionUtil.getExpressionString(context, body.getContent(), ExpressionUtil.zhengze,map);
					holder.tvIn.setText(spannableString);
					break;
				case 5:
					holder.tvIn.setText(body.getContent());
					break;
				case 7:
					holder.tvIn.setText(getClickableSpan(holder.tvIn,body,7));
					holder.tvIn.setMovementMethod(LinkMovementMethod.getInstance());
					break;
				case 3:
					holder.tvIn.setText(getClickableSpan(holder.tvIn,body,3));
					holder.tvIn.setMovementMethod(LinkMovementMethod.getInstance());
					break;
				case 2:
					holder.tvIn.setText(getClickableSpan(holder.tvIn,body,2));
					holder.tvIn.setMovementMethod(LinkMovementMethod.getInstance());
					break;
				}
			} else if (2 == body.getType()) {
				holder.tvIn.setVisibility(View.GONE);
				holder.voiceIn.setVisibility(View.GONE);
				holder.picIn.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(Uri.fromFile(new File(tempImgPath)).toString(), holder.picIn, options);
			} else if (4 == body.getType()) {
				holder.tvIn.setVisibility(View.GONE);
				holder.voiceIn.setVisibility(View.GONE);
				holder.picIn.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tempImgPath, holder.picIn, options);
			} else if (3 == body.getType()) {
				holder.tvIn.setVisibility(View.VISIBLE);
				holder.picIn.setVisibility(View.GONE);
				holder.voiceIn.setVisibility(View.VISIBLE);
				String sp = "";
				// A missing or non-numeric file size leaves the padding empty, and the raw file
				// size is still shown as the duration.
				try {
					sp = getVoiceLength(Integer.parseInt(body.getFileSize()));
				} catch(Exception e) {}
				// Incoming rows put the padding before the duration and outgoing rows put it
				// after. For example, a size of "7" gives a space, then six spaces, then 7".
				holder.tvIn.setText(" " + sp + body.getFileSize() + "\"");
			}
		} else {
			holder.llIn.setVisibility(View.GONE);
			holder.ivIn.setVisibility(View.GONE);
			holder.lOut.setVisibility(View.VISIBLE);
			holder.ivOut.setVisibility(View.VISIBLE);
			if (1 == body.getType()) {
				holder.tvOut.setVisibility(View.VISIBLE);
				holder.picOut.setVisibility(View.GONE);
				holder.voiceOut.setVisibility(View.GONE);
				// Outgoing rows make only push type 7 clickable; push types 3 and 2 show their
				// content as plain text.
				switch(body.getPushType()) {
				case 0:
					SpannableString spannableString = ExpressionUtil.getExpressionString(context, body.getContent(), ExpressionUtil.zhengze,map);
					holder.tvOut.setText(spannableString);
					break;
				case 5:
					holder.tvOut.setText(body.getContent());
					break;
				case 7:
					holder.tvOut.setText(getClickableSpan(holder.tvIn,body,7));
					holder.tvOut.setMovementMethod(LinkMovementMethod.getInstance());
					break;
				case 3:
					holder.tvOut.setText(body.getContent());
					break;
				case 2:
					holder.tvOut.setText(body.getContent());
					break;
				}
			} else if (2 == body.getType()) {
				holder.tvOut.setVisibility(View.GONE);
				holder.picOut.setVisibility(View.VISIBLE);
				holder.voiceOut.setVisibility(View.GONE);
				LogUtil.i("chat adapter " + body.getFilePath());
				ImageLoader.getInstance().displayImage(Uri.fromFile(new File(tempImgPath)).toString(), holder.picOut, options);
			} else if (4 == body.getType()) {
				holder.tvOut.setVisibility(View.GONE);
				holder.picOut.setVisibility(View.VISIBLE);
				holder.voiceOut.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(tempImgPath, holder.picOut, options);
			} else if (3 == body.getType()) {
				holder.tvOut.setVisibility(View.VISIBLE);
				holder.picOut.setVisibility(View.GONE);
				holder.voiceOut.setVisibility(View.VISIBLE);
				String sp = "";
				try {
					sp = getVoiceLength(Integer.parseInt(body.getFileSize()));
				} catch(Exception e) {}
				holder.tvOut.setText(" " + body.getFileSize() + "\"" + sp);
			}
		}
		// show the time only for the first item or after a gap of more than five minutes
		if (position == 0) {
			holder.tvTime.setText(TimeUtil.parseTimestampToDateStrForMill(body.getTime()));
			holder.tvTime.setVisibility(View.VISIBLE);
		} else if (TimeUtil.getTimeSpace(msgList.get(position - 1).getTime(), body.getTime()) > 5 * 60 * 1000) {
			holder.tvTime.setText(TimeUtil.parseTimestampToDateStrForMill(body.getTime()));
			holder.tvTime.setVisibility(View.VISIBLE);
		} else {
			holder.tvTime.setVisibility(View.GONE);
		}

		// The voice icon backgrounds must be AnimationDrawables, or these casts throw. With
		// nothing playing, both icons rest on frame 0. While a file plays, only rows whose file
		// path differs from currentFilePath are reset, so the playing row's animation is left
		// alone when it is rebound.
		if (!mediaPlayer.isPlaying()) {
			AnimationDrawable animationVoiceIn = (AnimationDrawable) holder.voiceIn.getBackground();
			animationVoiceIn.stop();
			animationVoiceIn.selectDrawable(0);
			AnimationDrawable animationVoiceOut = (AnimationDrawable) holder.voiceOut.getBackground();
			animationVoiceOut.stop();
			animationVoiceOut.selectDrawable(0);
		} else {
			if (currentFilePath != null && !currentFilePath.equals(body.getFilePath())) {
				AnimationDrawable animationVoiceIn = (AnimationDrawable) holder.voiceIn.getBackground();
				animationVoiceIn.stop();
				animationVoiceIn.selectDrawable(0);
				AnimationDrawable animationVoiceOut = (AnimationDrawable) holder.voiceOut.getBackground();
				animationVoiceOut.stop();
				animationVoiceOut.selectDrawable(0);
			}
		}

		// A click on the bubble acts only for type 3. The voice icon is found inside the clicked
		// layout, and its background becomes the animation that loadVoice drives.
		holder.llIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (3 == body.getType()) {
					loadVoice(body,v.findViewById(R.id.voice1));
				}
			}
		});

		holder.lOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (3 == body.getType()) {
					loadVoice(body,v.findViewById(R.id.voice2));
				}
			}
		});

		// Opens ImageZoom with the thumbnail's screen position and size. imgUrl is set only for
		// types 4 and 2. The cast below requires the context to be an Activity. The view's
		// clickable flag is turned off and back on within this one call.
		View.OnClickListener picClickListener = new View.OnClickListener() {
			private long currentTime = 0;

			@Override
			public void onClick(final View v) {
				v.setClickable(false);
				Intent intent = new Intent(context, ImageZoom.class);
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				if (4 == body.getType()) {
					intent.putExtra("imgUrl", tempImgPath);
				} else if (2 == body.getType()) {
					intent.putExtra("imgUrl", Uri.fromFile(new File(body.getFilePath())).toString());
					LogUtil.i("--1--body.getFilePath()---" + body.getFilePath());
					LogUtil.i("--1--imgUrl---" + Uri.fromFile(new File(body.getFilePath())).toString());
				}
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", v.getWidth());
				intent.putExtra("height", v.getHeight());
				 context.startActivity(intent);
				((Activity) context).overridePendingTransition(0, 0);
				v.setClickable(true);
			}
		};

		View.OnLongClickListener longclick =  new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				v.setClickable(false);
				return false;
			}
		};
		
		// Both picture views share one listener, which reads the body captured for this position.
		holder.picIn.setOnClickListener(picClickListener);
		holder.picOut.setOnClickListener(picClickListener);

		return convertView;
	}
	
	/**
	 * Path of the last voice file started. It lets a second tap turn playback off, and it decides
	 * which rows keep their animation.
	 */
	private String currentFilePath;
	
	/**
	 * Synchronized on the adapter. Any running animation is reset first, then the tapped view's
	 * animation becomes the current one. A second tap on the file that is playing stops the
	 * player. Otherwise the player is reset, given a listener that resets the current animation on
	 * completion, pointed at the file URI, prepared and started.
	 */
	private synchronized void loadVoice(Body body,View view) {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
		}
		animationDrawable = (AnimationDrawable) view.getBackground();
		if (TextUtils.equals(currentFilePath, body.getFilePath()) && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		} else {
			currentFilePath =  body.getFilePath();
			animationDrawable.start();
			File file = new File(body.getFilePath());
			Uri uri = Uri.fromFile(file);
			try {
				// reset returns the player to idle, so setDataSource is allowed whether the player
				// was stopped by a toggle, finished or never used.
				mediaPlayer.reset();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (animationDrawable.isRunning()) {
							animationDrawable.stop();
							animationDrawable.selectDrawable(0);
						}
					}
				});
				mediaPlayer.setDataSource(context, uri);
				// prepare() runs synchronously on the calling thread. Failures are printed, the
				// animation started above is stopped and a short message is shown.
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				onVoiceFailed();
			} catch (SecurityException e) {
				e.printStackTrace();
				onVoiceFailed();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				onVoiceFailed();
			} catch (IOException e) {
				e.printStackTrace();
				onVoiceFailed();
			}
		}
	}

	/**
	 * Shared by every catch branch: resets the animation started in loadVoice and shows a short
	 * failure toast.
	 */
	private void onVoiceFailed() {
		animationDrawable.stop();
		animationDrawable.selectDrawable(0);
		Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps a duration to a run of spaces. Values 2 to 10 give one space fewer than the value (7
	 * gives six). Values above 10 use one fixed run for each band of ten, up to "over 50". Values
	 * of 1, 0 or below give an empty string.
	 */
	private String getVoiceLength(int time) {
		String sp = "";
		if (time > 50) {
			sp = "                   ";
		} else if (time > 40) {
			sp = "                 ";
		} else if (time > 30) {
			sp = "               ";
		} else if (time > 20) {
			sp = "             ";
		} else if (time > 10) {
			sp = "           ";
		} else {
			switch (time) {
			case 2:
				sp = " ";
				break;
			case 3:
				sp = "  ";
				break;
			case 4:
				sp = "   ";
				break;
			case 5:
				sp = "    ";
				break;
			case 6:
				sp = "     ";
				break;
			case 7:
				sp = "      ";
				break;
			case 8:
				sp = "       ";
				break;
			case 9:
				sp = "        ";
				break;
			case 10:
				sp = "         ";
				break;
			}
		}
		return sp;
	}

	/**
	 * Marks the title inside the content as a link and colors it text_blue. The start is the
	 * length of the fixed prefix for the push type, so the content must begin with that prefix
	 * followed by the title. For example, push type 3 with a five-character title spans 4 to 9.
	 * Any other push type gives an empty 0 to 0 span. If the content is shorter than end, setSpan
	 * throws. The tv argument is not read.
	 */
	private  SpannableString getClickableSpan(TextView tv ,final Body body ,int pushType) {
		String content = body.getContent();
		SpannableString spanableInfo = new SpannableString(content);
		int start = 0;
		int end = 0;
		
		if (pushType == 7) {
			 start = "我邀请你参与约会“".length();
			 end = start + body.getTitle().length();
			 
		} else if (pushType == 3) {
			 start = "报名了“".length();
			 end = start + body.getTitle().length();
			
		}else if (pushType == 2) {
			 start = "我接受了你在“".length();
			 end = start + body.getTitle().length();
			
		}

		// Tapping the span looks up this body's appointment id.
		Clickable clickable = new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	LogUtil.i("jump appoint details");
            	isOpenAppoint(body.getAppointmentId(), context);
            }
        });
		spanableInfo.setSpan(clickable, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return spanableInfo;
	}

	/**
	 * before() calls the remote lookup for appointId, and after() acts on its result. Rescode
	 * "0000" with type 0 or 3 opens DateDetailActivity with the same extras. Types 1 and 2 show
	 * the deleted and closed toasts, and other numbers do nothing. A null result, any other
	 * rescode or an empty type shows the generic error toast. A non-numeric type makes parseInt
	 * throw.
	 */
	public void isOpenAppoint(final String appointId,final Context context) {
		MyAsyncTask<Void, Void, AppointTypeVo> myAsyncTask = new MyAsyncTask<Void, Void, AppointTypeVo>(context, "", true, false) {

			@Override
			public void exception() {

			}

			@Override
			public void after(AppointTypeVo result) {
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						Intent intent = new Intent(context, DateDetailActivity.class);
						if (TextUtil.stringIsNotNull(result.getType())) {
							switch ((Integer.parseInt(result.getType()))) {
							case 0:
								intent.putExtra("isFromWhere", "3");
								intent.putExtra("isAdvertise", "0");// 不是广告活动
								intent.putExtra("isMy", false);// 不是我的约会
								intent.putExtra("appointId", appointId);
								FlyUtil.intentForward(context, intent);
								break;
							case 1:
								showShortToastMessage("亲，该约会已经删除！");
								break;
							case 2:
								showShortToastMessage("亲，该约会已经关闭！");
								break;
							case 3:
								intent.putExtra("isFromWhere", "3");
								intent.putExtra("isAdvertise", "0");// 不是广告活动
								intent.putExtra("isMy", false);// 不是我的约会
								intent.putExtra("appointId", appointId);
								FlyUtil.intentForward(context, intent);
								break;
							}
						} else {
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						}
					} else {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
					}
				} else {
					showShortToastMessage("糟糕~服务器正在发呆呢~");
				}
			}

			@Override
			public AppointTypeVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().isOpenAppoint(appointId);
			}
		};
		myAsyncTask.execute();
	}
	
	/**
	 * Keeps a row's views in its tag so recycled rows skip findViewById. Each In/Out pair holds
	 * the incoming and outgoing halves of the same layout.
	 */
	class ViewHolder {
		LinearLayout llIn;
		LinearLayout lOut;
		TextView tvIn;
		TextView tvOut;
		TextView tvTime;

		ImageView ivIn;
		ImageView ivOut;

		ImageView picIn;
		ImageView picOut;

		ImageView voiceIn;
		ImageView voiceOut;
	}

}
