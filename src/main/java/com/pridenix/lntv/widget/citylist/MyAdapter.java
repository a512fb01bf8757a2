/*
 * Feeds a pinned-section city list in which rows of type 1 are section headers pinned at the top
 * and rows of type 0 are cities. When a hot-city list is given, two rows are put in front of the
 * cities: a pinned header at position 0 and, at position 1, a row that swaps its text for a grid
 * of hot cities built by ReMenCityGridViewAdapter. Tapping a hot city writes the chosen names into
 * FlyApplication's static fields and then posts message 1 to SelectCityActivity.handler. It posts
 * either at once or from getArea's async geocode callback, which may set the province name first.
 */
package com.pridenix.lntv.widget.citylist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SelectCityActivity;
import com.pridenix.lntv.beans.HotCityAddressResultVo;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.PxToDp;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.MyGridView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	
	/**
	 * Rows shown by the list; positions 0 and 1 are the hot-city rows when the hot list was
	 * non-empty at construction.
	 */
	private List<City> lists=new ArrayList<City>();
	/**
	 * Hot cities for the grid row; position 1 is drawn as that grid only while this list is
	 * non-null and non-empty.
	 */
	private List<HotCityAddressResultVo> reMen=new ArrayList<HotCityAddressResultVo>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by getArea only at call time; the click handler sets it just around the second lookup
     * so that lookup leaves the province alone.
     */
    private boolean skipProvince;

    public MyAdapter(Context mContext,List<HotCityAddressResultVo> resulVos,List<City> lists) {
        super();
        this.context = mContext;
        this.reMen.addAll(resulVos);
        // lists was just created and so is always empty here, which leaves the check depending
        // only on the hot list. Both adds go to index 0, so the type 1 header ends up at position
        // 0 and the type 0 grid row at position 1; with 3 hot cities and 20 cities getCount gives
        // 22.
        if(resulVos!=null&&resulVos.size()!=0&&this.lists.size()==0){//当热门head下没有数据时不显示
        	this.lists.add(0, new City("0", "热门城市","热门", "热门","热门",0));
        	this.lists.add(0, new City("0", "热门城市","热门", "热门","热门",1));
        }
		this.lists.addAll(lists);
        
        inflater = LayoutInflater.from(mContext);
    }
    
	public List<City> getLists() {
		return lists;
	}
	
	/**
	 * Replaces the reference instead of copying, and does not add or remove the two hot rows in
	 * lists.
	 */
	public void setReMen(List<HotCityAddressResultVo> resulVos){
		this.reMen=resulVos;
		notifyDataSetChanged();
	}
	
	public List<HotCityAddressResultVo> getReMen(){
		return reMen;
	}
    
    /**
     * Appends rather than replaces, so calling it twice with the same list shows each city twice.
     */
    public void setLists(List<City> lists) {
    	this.lists.addAll(lists);
		notifyDataSetChanged();
	}
    
    public int getCount() {
        return this.lists.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder.gridView=(MyGridView) convertView.findViewById(R.id.gridview);
            holder.textView = (TextView) convertView.findViewById(R.id.videoName);
            holder.cityline=(ImageView) convertView.findViewById(R.id.cityline);//分割线
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view may come from the grid row, which shares view type 0 with city rows, so
        // both visibilities are reset before binding.
        holder.gridView.setVisibility(View.GONE);
        holder.textView.setVisibility(View.VISIBLE);
        if(reMen!=null&&reMen.size()!=0){
        	// Position 1 is the grid row only because the constructor put it there; it keeps type
        	// 0, so it is not pinned.
        	if(position==1){
        		holder.cityline.setVisibility(View.GONE);
        		holder.gridView.setVisibility(View.VISIBLE);
        		holder.textView.setVisibility(View.GONE);
        		holder.adapter=new ReMenCityGridViewAdapter(context, reMen);
        		holder.gridView.setAdapter(holder.adapter);
        		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//热门城市点击事件
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int gridPisotion, long arg3) {
						SharedPreferenceUtil.saveString(context, "cityFrom", "0");
						FlyApplication.mCurrentAreaName="";
						// Names other than these four municipality names are geocoded as cities;
						// the four go straight in as the province with an empty city name.
						if(!"北京市".equals(reMen.get(gridPisotion).getHotName())&&!"天津市".equals(reMen.get(gridPisotion).getHotName())&&!"重庆市".equals(reMen.get(gridPisotion).getHotName())&&!"上海市".equals(reMen.get(gridPisotion).getHotName()) ){
							FlyApplication.mCurrentCityName=reMen.get(gridPisotion).getHotName();
							// Two async lookups run, one for the tapped name and one for
							// FlyApplication.cityCity. Only the first stores the province; the
							// second can still send message 1 on failure, so the handler may
							// receive it twice.
							getArea(FlyApplication.mCurrentCityName, FlyApplication.mCurrentCityName);//根据title名称获取其省市区
							// getArea copies this flag into a final local before starting its
							// request, so resetting it right after the call does not reach the
							// pending callback.
							skipProvince=true;
							getArea(FlyApplication.cityCity, FlyApplication.cityCity);//再根据FlyApplication.cityCity获取省市区
							skipProvince=false;
						}else{
							FlyApplication.mCurrentCityName="";
							FlyApplication.mCurrentProviceName=reMen.get(gridPisotion).getHotName();
							if(SelectCityActivity.handler!=null){
								SelectCityActivity.handler.sendEmptyMessage(1);
							}
						}
					}
				});
        	}else{
        		holder.textView.setText(lists.get(position).getName());
        		// Type 1 rows are section headers: grey, 28dp tall and without the divider; other
        		// rows are 40dp, white and divided.
        		if(lists.get(position).type==1){
        			convertView.setBackgroundColor(context.getResources().getColor(R.color.yinhui_bg_color));
        			holder.cityline.setVisibility(View.GONE);
        			holder.textView.setHeight(PxToDp.dip2px(context, 28));
        		}else{
        			holder.textView.setHeight(PxToDp.dip2px(context, 40));
        			convertView.setBackgroundColor(Color.WHITE);
        			holder.cityline.setVisibility(View.VISIBLE);
        		}
        	}
        }else{
        	holder.textView.setText(lists.get(position).getName());
        	if(lists.get(position).type==1){
        		convertView.setBackgroundColor(context.getResources().getColor(R.color.yinhui_bg_color));
        		holder.cityline.setVisibility(View.GONE);
        		holder.textView.setHeight(PxToDp.dip2px(context, 28));
    		}else{
    			holder.textView.setHeight(PxToDp.dip2px(context, 40));
    			convertView.setBackgroundColor(Color.WHITE);
    			holder.cityline.setVisibility(View.VISIBLE);
    		}
        }
        

        return convertView;
    }
    @Override
    public int getViewTypeCount() {
    	// getItemViewType returns City.type, so every row's type must be 0 or 1 to fit these two
    	// types.
    	return 2;
    }
    
    /**
     * Scans from the top and returns the first row whose first letter, upper-cased, has the char
     * code section; for section 'B' (66), a row whose first letter is "b" matches. Returns -1 when
     * no row matches, and an empty first letter throws from charAt(0).
     */
    public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = lists.get(i).getFirstLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
    
    
    class ViewHolder {
    	public MyGridView gridView; 
        public TextView textView;
        public ReMenCityGridViewAdapter adapter;
        public ImageView cityline;
    }

	@Override
	public int getItemViewType(int position) {
		// The row's City.type doubles as the view type, so pinned headers and city rows are
		// recycled apart.
		return this.lists.get(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}
	
	
	/**
	 * Geocodes title within city asynchronously. On success it stores the province of the first
	 * result in FlyApplication.mCurrentProviceName, unless skipProvince was set when it was called.
	 */
	public void getArea(String title,String city) {
		LogUtil.i("根据传递过来的title，获取其省市区===="+title+"和="+city);
		// Captured now because the result arrives later on a callback, after the caller may have
		// changed skipProvince.
		final boolean saveProvince=!skipProvince;
		//根据城市名称进行地理编码
		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		GeocodeQuery query = new GeocodeQuery(title, city);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			
			@Override
			public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
				
			}
			
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				LogUtil.i("返回的GeocodeResult-====="+rCode);
				// Code 0 is success. Every other code, 27 and 32 included, sends message 1 without
				// touching the province, while a success with no address or no province sends
				// nothing.
				if (rCode == 0) {
					if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
						GeocodeAddress address = result.getGeocodeAddressList().get(0);//返回的省市区
						LogUtil.i("得到的address===" + address.getProvince()+"和"+address.getCity()+"和"+address.getDistrict());
						if(address.getProvince()!=null&&saveProvince){
							FlyApplication.mCurrentProviceName=address.getProvince();
							LogUtil.i("根据城市获得的省======" + FlyApplication.mCurrentProviceName);
							if(SelectCityActivity.handler!=null){
								SelectCityActivity.handler.sendEmptyMessage(1);
							}
						}
					}
				}else if(rCode==27){
					if(SelectCityActivity.handler!=null){
						SelectCityActivity.handler.sendEmptyMessage(1);
					}
				}else if(rCode==32){
					if(SelectCityActivity.handler!=null){
						SelectCityActivity.handler.sendEmptyMessage(1);
					}
				}else {
					if(SelectCityActivity.handler!=null){
						SelectCityActivity.handler.sendEmptyMessage(1);
					}
				}
				
			}
		});
		geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
		
	}

}
