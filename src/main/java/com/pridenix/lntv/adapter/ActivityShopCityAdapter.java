/*
 * Fills a grid of ShopWareTypeVo categories from the shopcity_gridview_item layout, inflating a
 * new cell on every getView call. Each cell shows the item's name. The first cell always shows the
 * icon_all image. Every other cell loads its picture with FinalBitmap from Constants.shopImageUrl
 * plus the item's original_url. While loading and on failure it shows one of four placeholder
 * drawables, chosen at random by reflection on R.drawable.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ShopWareTypeVo;
import com.pridenix.lntv.util.constants.Constants;

import java.util.ArrayList;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

public class ActivityShopCityAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ShopWareTypeVo> arrayList;
	private FinalBitmap fb;
	
	// drawable resource names looked up by reflection for random placeholders
	private String[] shopCityImageNames = new String[]{"shop_city_1","shop_city_3","shop_city_4","shop_city_5"};
	private Random random;

    /**
     * The list is held by reference, and setArrayList swaps it for a new one.
     */
    public ActivityShopCityAdapter(Context context, ArrayList<ShopWareTypeVo> arrayList) {
		super();
		this.context = context;
		this.arrayList = arrayList;
		fb = FinalBitmap.create(context);
		random = new Random();
	}

	public ArrayList<ShopWareTypeVo> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<ShopWareTypeVo> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public ShopWareTypeVo getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates and looks up the views again.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shopcity_gridview_item, null);
		TextView textView = (TextView) layout.findViewById(R.id.text);
		ImageView imageView = (ImageView) layout.findViewById(R.id.image);
		String imageName = "";
		int conId;
		try {
			// nextInt(4) returns 0 to 3, one index per name, e.g. 2 picks "shop_city_4"; the
			// static int field is read by name, and any reflection failure falls back to icon_all.
			int randomNum = random.nextInt(4);
			imageName = shopCityImageNames[randomNum];
			conId = Integer.parseInt(R.drawable.class.getDeclaredField(imageName).get(null).toString());
		} catch (Exception e) {
			conId = R.drawable.icon_all;
			e.printStackTrace();
		}
		// The random placeholder is still chosen for position 0 but goes unused there.
		if(position == 0){
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_all));
		}else{
			// One decoded bitmap is passed to FinalBitmap as both the loading and the failure
			// image.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), conId);
			fb.display(imageView, Constants.shopImageUrl + arrayList.get(position).getOriginal_url(),bitmap,bitmap);
		}
		textView.setText(arrayList.get(position).getName());
		return layout;
	}

}
