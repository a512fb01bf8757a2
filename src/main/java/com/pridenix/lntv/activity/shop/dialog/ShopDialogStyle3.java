/*
 * Dialog listing one or two phone numbers; tapping one closes the dialog and opens the system
 * dialer with that number filled in, through an ACTION_DIAL intent started on the Context given to
 * the constructor. The one-number constructor hides the second row, so phone2Str stays null there.
 */
package com.pridenix.lntv.activity.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;

/**
 * @Description: 电话拨号
 */
public class ShopDialogStyle3 extends Dialog implements android.view.View.OnClickListener{

	private String phone1Str ;
	private String phone2Str ;
    private Context context;
    
    /**
     * Only controls outside-touch cancelling; both constructors already turn it on.
     */
    public void setCancelable(boolean cancelable) {
        this.setCanceledOnTouchOutside(cancelable);
    }
	
    private TextView phone1;
    private TextView phone2;
    
	/**
	 * Uses the alert_dialog style, while the two-number constructor uses dialog.
	 */
	public ShopDialogStyle3(Context context,String phone1Str) {
		
		super(context,R.style.alert_dialog);
		this.context=context;
		setContentView(R.layout.shopdialogstyle3);
		this.phone1Str = phone1Str;
		init();
		showListener();
		this.setCanceledOnTouchOutside(true);
		phone1.setText("拨打    "+phone1Str);
		phone2.setVisibility(View.GONE);
	}
	
	public ShopDialogStyle3(Context context,String phone1Str,String phone2Str) {
		
		super(context,R.style.dialog);
		this.context=context;
		setContentView(R.layout.shopdialogstyle3);
		this.phone1Str = phone1Str;
		this.phone2Str = phone2Str;
		init();
		showListener();
		this.setCanceledOnTouchOutside(true);
		phone1.setText("拨打    "+phone1Str);
		phone2.setText("拨打    "+phone2Str);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	public void init(){
		phone1 = (TextView) this.findViewById(R.id.phone1);
		phone2 = (TextView) this.findViewById(R.id.phone2);
	}
	
	public void showListener(){
		this.phone1.setOnClickListener(this);
		this.phone2.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		cancel();
		switch (v.getId()) {
		case R.id.phone1:
			// ACTION_DIAL only prefills the dialer, so no call is placed and no call permission is
			// needed.
			Uri uri1 = Uri.parse("tel:"+phone1Str);
			Intent intent1 = new Intent(Intent.ACTION_DIAL, uri1);  
			context.startActivity(intent1);
			break;
		case R.id.phone2:
			Uri uri2 = Uri.parse("tel:"+phone2Str);
			Intent intent2 = new Intent(Intent.ACTION_DIAL, uri2);  
			context.startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Exceptions from Dialog.show are swallowed, so a dialog built on a finishing activity is just
	 * not shown.
	 */
	@Override
	public void show() {
		try{
			super.show();
		}catch (Exception e){}
	}

}
