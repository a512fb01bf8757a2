/*
 * Modal two-button dialog whose buttons both dismiss it and then report the choice through
 * ShopDialogStyle1Listener. Each constructor inflates the layout, looks up the views in init and
 * only then wires clicks in showListener, because showListener uses the fields init fills. The
 * listener defaults to the Context when it implements the interface and can be replaced with
 * setMyDialogListener.
 */
package com.pridenix.lntv.activity.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;

/**
 * @ClassName: ShopDialogStyle2 
 * @Description: 对话框
 */
public class ShopDialogStyle2 extends Dialog implements android.view.View.OnClickListener{

    public TextView confirm;
    public TextView cancel;
    public TextView title;
    public TextView message;

    private ShopDialogStyle1Listener shopdialogstyle1;

    /**
     * Only changes whether a touch outside cancels; Dialog's own cancelable flag, and so back-key
     * cancelling, is left as it was.
     */
    public void setCancelable(boolean cancelable){
        this.setCanceledOnTouchOutside(cancelable);
    }

    public void setMyDialogListener(ShopDialogStyle1Listener myDialogListener){
       this.shopdialogstyle1 = myDialogListener;
    }


    /**
     * Plain variant using the alert_dialog style; button and label texts stay as the layout
     * defines them.
     */
    public ShopDialogStyle2(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.shopdialogstyle2);
        init();
        showListener();
        if(context instanceof ShopDialogStyle1Listener){
        	shopdialogstyle1 = (ShopDialogStyle1Listener)context;
        }
    }

    public ShopDialogStyle2(Context context,String titleStr,String messageStr,String oneTip,String twoTip) {
        super(context, R.style.dialog);
        setContentView(R.layout.shopdialogstyle2);
        init();
        showListener();
        if(context instanceof ShopDialogStyle1Listener){
        	shopdialogstyle1 = (ShopDialogStyle1Listener)context;
        }

        // Exactly "" hides the title, but INVISIBLE keeps its space in the layout; null takes the
        // else branch and sets null text.
        if("".equals(titleStr)){
            title.setVisibility(View.INVISIBLE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        }
        if("".equals(messageStr)){
            message.setVisibility(View.INVISIBLE);
        }else{
            message.setVisibility(View.VISIBLE);
            message.setText(messageStr);
        }



        confirm.setText(oneTip);
        cancel.setText(twoTip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void init(){
        confirm = (TextView) findViewById(R.id.confirm);
        cancel = (TextView) findViewById(R.id.cancel);
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
    }

    public void showListener(){
    	confirm.setOnClickListener(this);
    	cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // 此处可以处理一些共用的消失等逻辑
    	cancel();
        // cancel() has already run, so the dialog closes whichever button is pressed, even when no
        // listener is set.
        switch (v.getId()) {
            case R.id.confirm:
            	if(shopdialogstyle1 != null){
            		shopdialogstyle1.confirm();
                }
             break;
            case R.id.cancel:
            	if(shopdialogstyle1 != null){
            		shopdialogstyle1.cancel();
                }
             break;
         default:
             break;
        }
     }
    public static interface ShopDialogStyle1Listener{
        public void confirm();
        public void cancel();
    }

   /**
    * Any exception from Dialog.show, such as a bad window token when the owning activity is
    * finishing, is swallowed and the dialog simply does not appear.
    */
   public void show(){
      try{
        super.show();
      }catch (Exception e){}
   }


}
