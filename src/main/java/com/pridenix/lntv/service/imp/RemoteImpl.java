/*
 * Wraps every backend call the app makes behind IRemote, as one shared object whose methods build
 * a key-value map from their arguments, send it, and parse the JSON reply with fastjson into the
 * declared result type. Appointment, friend, profile, program and score calls go through
 * ConnectionUtil.send with a path under Constants.NORMAL_URL, image uploads go through
 * ConnectionUtil.post, and shop, address and order calls go through ConnectionUtil.postStore with
 * a numeric por code and the proIden constant. The logged-in identity is read from FlyApplication
 * statics at call time, so they must be set before a call that sends them: USER_ID and IMEI for
 * the first group, USER_CODE and USER_PHONE for the store group. Order calls add a sign field
 * computed over the fields already in the map, which is why it is put last.
 */
package com.pridenix.lntv.service.imp;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.AddressListVo;
import com.pridenix.lntv.beans.AddressVo;
import com.pridenix.lntv.beans.ApplyManageVo;
import com.pridenix.lntv.beans.AppointTypeVo;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.beans.BlackListVo;
import com.pridenix.lntv.beans.CancelOrderVo;
import com.pridenix.lntv.beans.CommentListVo;
import com.pridenix.lntv.beans.DateAddressVo;
import com.pridenix.lntv.beans.DateDetailCommentResultVo;
import com.pridenix.lntv.beans.DateDetailVo;
import com.pridenix.lntv.beans.DateResultVo;
import com.pridenix.lntv.beans.DetailCommentVo;
import com.pridenix.lntv.beans.EditMyInformVo;
import com.pridenix.lntv.beans.FreightVo;
import com.pridenix.lntv.beans.FriendInforVo;
import com.pridenix.lntv.beans.FriendsVo;
import com.pridenix.lntv.beans.GetCode;
import com.pridenix.lntv.beans.HoCityAddressVo;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.IndentDetailListVo;
import com.pridenix.lntv.beans.InviteAppointVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.beans.MyCenterInformVo;
import com.pridenix.lntv.beans.MyCollectionListVo;
import com.pridenix.lntv.beans.MyDetailInforVo;
import com.pridenix.lntv.beans.MyIndentList;
import com.pridenix.lntv.beans.MyIntegralVo;
import com.pridenix.lntv.beans.OrganizeImforVo;
import com.pridenix.lntv.beans.ParforSuccessVo;
import com.pridenix.lntv.beans.PersonJoinDateVo;
import com.pridenix.lntv.beans.ProgramDetailsVo;
import com.pridenix.lntv.beans.ProgramListVo;
import com.pridenix.lntv.beans.ProgramRuleVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.beans.SearchFriendsIdVo;
import com.pridenix.lntv.beans.SeeEvaluationItemResultVo;
import com.pridenix.lntv.beans.SeeListVo;
import com.pridenix.lntv.beans.ShopCityFirstVo;
import com.pridenix.lntv.beans.ShopWareCsVo;
import com.pridenix.lntv.beans.ShopWareDetailsVo;
import com.pridenix.lntv.beans.SubmitOrderVo;
import com.pridenix.lntv.beans.VersionVo;
import com.pridenix.lntv.beans.VisaListVo;
import com.pridenix.lntv.beans.forgetPwdVo;
import com.pridenix.lntv.service.api.IRemote;
import com.pridenix.lntv.util.HashMapUtil;
import com.pridenix.lntv.util.LocalCache;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MD5;
import com.pridenix.lntv.util.RsaUtil;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.util.http.ConnectionUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoteImpl implements IRemote {

	/**
	 * Created by the static initializer when the class loads, so getInstance needs no locking and
	 * every caller shares this object; each method builds its request map afresh, so calls pass no
	 * request data to each other through this instance.
	 */
	private static IRemote remote = new RemoteImpl();
	String arrival;
	String endDay;

	/**
	 * Private so that callers cannot construct their own instance and must go through getInstance.
	 */
	private RemoteImpl() {
	}
	
	/**
	 * Hands out the shared instance typed as IRemote, so callers depend only on the interface and
	 * not on this class.
	 */
	public static IRemote getInstance() {
		return remote;
	}

	/**
	 * 签证
	 */
	@Override
	public VisaListVo getVisaListVo(boolean cache, String continent,String country)
			throws Exception {
		// Reads a reply from the local cache rather than the network: the cache file name is
		// derived from ConnectionUtil.URL together with this map, so the por and pid literals and
		// the continent and country values all take part in choosing the file, and changing any
		// key or value here changes which file is looked up.
		Map<String, Object> params = new HashMap<String, Object>();
		String json = null;
		params.put("por", "109");
		params.put("pid", "123222212121");
		params.put("continent", continent);
		params.put("country", country);
		if (cache) {
			json = LocalCache.loadFileCache(LocalCache.getFileName(ConnectionUtil.URL, params));
			LogUtil.i("缓存返回====>:  " + json);
		} else {
			LogUtil.i("网络返回====>:  " + json);
		}
		return JSON.parseObject(json, VisaListVo.class);
	}

	/**
	 * 获取饭局列表
	 */

	@Override
	public DateResultVo getDateResultVo(String longitude, String latitude,
			String userId, String imei, String page,String type,String sex,String age,String date
			,String appointProvince,String appointCity,String appointArea,String address
			,String consumption,String number,String seq,String host)
			throws Exception {
		// Builds the appointment list query from the filter arguments and GETs
		// /appointment/getAppointList/. The url string only feeds the log line; the request path
		// is the literal handed to send, so both must be edited together if the endpoint moves,
		// here and in every method below that follows the same pattern.
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// The identity sent is whatever FlyApplication.USER_ID and FlyApplication.IMEI hold at
		// call time, read fresh on each call.
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		// Each filter value is stored exactly as passed; HashMap accepts null values, so a null
		// filter does not fail at this point and reaches ConnectionUtil as a null entry.
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("type", type);
		map.put("sex", sex);
		map.put("age", age);
		map.put("date", date);
		map.put("appointProvince", appointProvince);
		map.put("appointCity", appointCity);
		map.put("appointArea", appointArea);
		map.put("address", address);
		map.put("consumption", consumption);
		map.put("number", number);
		map.put("page", page);
		map.put("seq",seq);
		map.put("host", host);
		url = Constants.NORMAL_URL + "/appointment/getAppointList/";
		// JSON.toJSONString renders the whole map, so every filter value, including the
		// coordinates, goes to the log.
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getAppointList/");
		return JSON.parseObject(json, DateResultVo.class);
	}
	
	/**
	 * 获取饭局详情
	 */
	
	@Override
	public DateDetailVo getDateDetailVo(String appointId, String longitude, String latitude
			)throws Exception{
		// Fetches one appointment by appointId with a GET; the caller's coordinates travel in the
		// same request as the current user's id and device identifier.
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		map.put("appointId", appointId);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		url = Constants.NORMAL_URL + "/appointment/getAppointDetail/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getAppointDetail/");
		return JSON.parseObject(json, DateDetailVo.class);
	}

	/**
	 * Creates an appointment by POSTing every form field to /appointment/saveAppoint/ and parses
	 * the reply into OrganizeImforVo; identity again comes from the FlyApplication statics at call
	 * time.
	 */
	@Override
	public OrganizeImforVo sendDateVo(String imei,String userId,String longitude,
			String latitude,String appointType,String theme,String appointDate,String appointProvince,String appointCity,
			String appointArea,String address,String sex,String peopleNum,String consumeType,
			String content) throws Exception {
		String url = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imei", FlyApplication.IMEI);
			map.put("userId", FlyApplication.USER_ID);
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("appointType", appointType);
			map.put("theme", theme);
			map.put("appointDate", appointDate);
			map.put("appointProvince",appointProvince);
			map.put("appointCity", appointCity);
			map.put("appointArea", appointArea);
			map.put("address", address);
			map.put("sex", sex);
			map.put("peopleNum", peopleNum);
			map.put("consumeType", consumeType);
			map.put("content", content);
		url = Constants.NORMAL_URL + "/appointment/saveAppoint/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/appointment/saveAppoint/");
		return JSON.parseObject(json, OrganizeImforVo.class);
	}

	/**
	 * Forwards the caller's map untouched to ConnectionUtil.post, so the caller must already have
	 * placed every field the upload needs. The path has no trailing slash, unlike the paths given
	 * to send.
	 */
	@Override
	public RootVo uploadOrganizImage(Map<String, Object> par) throws Exception {
			String path = "/appointment/uploadAppointImage";
			String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, RootVo.class);
	}
	/**
	 * POSTs friendId and type for the current user to /friend/updateFriend/; this method only
	 * forwards type, so what a given value does is decided by the server.
	 */
	@Override
	public RootVo isBackList(String userId, String friendId, String type)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("friendId",friendId);
		map.put("type",type);
		String url = Constants.NORMAL_URL + "/friend/updateFriend/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/friend/updateFriend/");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * Pages through the comments of one appointment with a GET; commentId and page are forwarded
	 * as given.
	 */
	@Override
	public DateDetailCommentResultVo getDateDetailComment(String appointId,String commentId,String page) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		map.put("appointId", appointId);
		map.put("commentId", commentId);
		map.put("page", page);
		url = Constants.NORMAL_URL + "/review/getRemarkAll/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/review/getRemarkAll/");
		return JSON.parseObject(json, DateDetailCommentResultVo.class);
	}

	/**
	 * Records a participation with a POST. The key here is spelled appointmentId, whereas most
	 * appointment calls in this class use appointId, so keep each spelling as it is when editing.
	 */
	@Override
	public DetailCommentVo insertParticipation(String friendId,String appointmentId,String type,String appointDate)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		map.put("friendId", friendId);
		map.put("appointmentId", appointmentId);
		map.put("appointDate", appointDate);
		map.put("type", type);
		url = Constants.NORMAL_URL + "/participation/insertParticipation/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/participation/insertParticipation/");
		return JSON.parseObject(json, DetailCommentVo.class);
	}

	/**
	 * POSTs a new comment to /review/addRemark/ for the current user; commentId and uuId are
	 * forwarded unchanged.
	 */
	@Override
	public DetailCommentVo addComment(String appointId,String commentId,String content,String uuId)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		map.put("appointId", appointId);
		map.put("commentId", commentId);
		map.put("content", content);
		map.put("uuId", uuId);
		url = Constants.NORMAL_URL + "/review/addRemark/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/review/addRemark/");
		return JSON.parseObject(json, DetailCommentVo.class);
	}

	/**
	 * Unlike most calls here, userId comes from the argument rather than FlyApplication.USER_ID,
	 * so the caller chooses whose visitor list is requested; imei still comes from FlyApplication.
	 */
	@Override
	public SeeListVo getSeeList(String appointId,String page,String type,String userId)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("imei", FlyApplication.IMEI);
		map.put("page", page);
		map.put("type", type);
		map.put("appointId", appointId);
		url = Constants.NORMAL_URL + "/visitor/getSeeList/";
		LogUtil.i("请求的getSeeList的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/visitor/getSeeList/");
		return JSON.parseObject(json, SeeListVo.class);
	}

	/**
	 * Every key, userId included, comes from the arguments and nothing is read from
	 * FlyApplication, so the caller must pass the acting user's id. It POSTs to
	 * /participation/updateParticipation/ with the given id, type and status.
	 */
	@Override
	public DetailCommentVo addFriend(String id,String type,String status,
			String userId,String appointId) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("type", type);
		map.put("status", status);
		map.put("userId", userId);
		map.put("appointId", appointId);
		url = Constants.NORMAL_URL + "/participation/updateParticipation/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/participation/updateParticipation/");
		return JSON.parseObject(json, DetailCommentVo.class);
	}

	/**
	 * POSTs a report about friendId within appointId for the current user; type is forwarded
	 * unchanged.
	 */
	@Override
	public RootVo report(String friendId,String appointId,String type)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		map.put("type", type);
		map.put("friendId", friendId);
		map.put("appointId", appointId);
		url = Constants.NORMAL_URL + "/appointment/saveReport/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/appointment/saveReport/");
		return JSON.parseObject(json, RootVo.class);
	}
	/**
	 * GETs one page of the current user's block list from /friend/getBlackList/; page is passed
	 * through as a string.
	 */
	@Override
	public BlackListVo checkBlackList(String page) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", FlyApplication.IMEI);
		map.put("userId",FlyApplication.USER_ID);
		map.put("page", page);
		url = Constants.NORMAL_URL + "/friend/getBlackList/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/friend/getBlackList/");
		return JSON.parseObject(json, BlackListVo.class);
	}

	/**
	 * GETs the appointments started by the user named in the userId argument, one page at a time,
	 * with the caller's coordinates and a type filter.
	 */
	@Override
	public DateResultVo getCreateDate(String userId, String page,String longitude
			, String latitude, String type) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",userId);
		map.put("imei", FlyApplication.IMEI);
		map.put("page", page);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("type", type);
		url = Constants.NORMAL_URL + "/appointment/getStartAppoint/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getStartAppoint/");
		return JSON.parseObject(json, DateResultVo.class);
	}

	/**
	 * Sends both searchType and type to /sysuser/getMyAppointList/, while getApplyDate hits the
	 * same path with its type argument under searchType and no type key. Example:
	 * getCreatedJoinedDate(u, "2", lon, lat, "0", "1") sends searchType=2 and type=0, whereas
	 * getApplyDate(u, "1", lon, lat, "2") sends searchType=2 with no type.
	 */
	@Override
	public DateResultVo getCreatedJoinedDate(String userId, String searchType,
			String longitude, String latitude, String type,String page)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",userId);
		map.put("imei", FlyApplication.IMEI);
		map.put("searchType", searchType);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("type", type);
		map.put("page", page);
		url = Constants.NORMAL_URL + "/sysuser/getMyAppointList/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getMyAppointList/");
		return JSON.parseObject(json, DateResultVo.class);
	}

	/**
	 * POSTs the registration fields to /sysuser/register/; the password is put into the map
	 * unchanged, so any transformation of it has to happen before this call.
	 */
	@Override
	public LoginInforVo regist(String phone, String password, String nickName,
			String sex, String birthday) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", FlyApplication.IMEI);
		map.put("phone",phone);
		map.put("password", password);
		map.put("nickName", nickName);
		map.put("sex", sex);
		map.put("birthday", birthday);
		map.put("token", "");
		url = Constants.NORMAL_URL + "/sysuser/register/";
		// Logs only the url and leaves the map out, so this line does not write the phone number
		// or password; login, resetPwd and forgetPwd log the same way.
		LogUtil.i("请求的url======" + url);
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/register/");
		return JSON.parseObject(json, LoginInforVo.class);
	}

	/**
	 * Sends phone, password and province with a GET to /sysuser/login/ and parses the reply into
	 * LoginInforVo; only the device identifier is taken from FlyApplication, since no user is
	 * known yet.
	 */
	@Override
	public LoginInforVo login(String phoneNum, String password,String province)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", FlyApplication.IMEI);
		map.put("phone",phoneNum);
		map.put("password", password);
		map.put("province", province);
		url = Constants.NORMAL_URL + "/sysuser/login/";
		LogUtil.i("请求的url======" + url);
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/login/");
		return JSON.parseObject(json, LoginInforVo.class);
	}

	/**
	 * Requests a code for the given phone number with a GET; the reply is parsed into GetCode.
	 */
	@Override
	public GetCode getPhoneCode(String phoneNum) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", FlyApplication.IMEI);
		map.put("phone",phoneNum);
		url = Constants.NORMAL_URL + "/sysuser/goCode/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/goCode/");
		return JSON.parseObject(json, GetCode.class);
	}

	/**
	 * GETs the current user's full profile; userCenter below sends the identical map and differs
	 * only in its path and result type.
	 */
	@Override
	public MyDetailInforVo myInfor() throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei",FlyApplication.IMEI);
		map.put("userId",FlyApplication.USER_ID);
		url = Constants.NORMAL_URL + "/sysuser/getMyInfo/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getMyInfo/");
		return JSON.parseObject(json, MyDetailInforVo.class);
	}
	
	/**
	 * GETs the data for the current user's own page from /sysuser/getMyPage/ using the same two
	 * identity keys as myInfor.
	 */
	@Override
	public MyCenterInformVo userCenter() throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei",FlyApplication.IMEI);
		map.put("userId",FlyApplication.USER_ID);
		url = Constants.NORMAL_URL + "/sysuser/getMyPage/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getMyPage/");
		return JSON.parseObject(json, MyCenterInformVo.class);
	}

	/**
	 * Takes userId from the argument and GETs /appointment/getJoinAppoint/; getJoinDate further
	 * down uses the different path /sysuser/getJoinAppoint/, so the two are not interchangeable.
	 */
	@Override
	public PersonJoinDateVo getpJoinDateVo(String page,String userId)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", FlyApplication.IMEI);
		map.put("userId",userId);
		map.put("page",page);
		url = Constants.NORMAL_URL + "/appointment/getJoinAppoint/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getJoinAppoint/");
		return JSON.parseObject(json, PersonJoinDateVo.class);
	}

	/**
	 * GETs the profile of friendId as seen by the current user, through /visitor/getSeeInfo/.
	 */
	@Override
	public FriendInforVo getFriendInfor(String friendId) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei",FlyApplication.IMEI);
		map.put("userId",FlyApplication.USER_ID);
		map.put("friendId",friendId);
		url = Constants.NORMAL_URL + "/visitor/getSeeInfo/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/visitor/getSeeInfo/");
		return JSON.parseObject(json, FriendInforVo.class);
	}

	/**
	 * GETs one page of venue addresses filtered by coordinates, type and the province, city and
	 * area names, each forwarded as given.
	 */
	@Override
	public DateAddressVo getDateAddressVo(String longitude, String latitude,
		 String type,String page,String province,String city,String area
			) throws Exception {
		String url = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imei",FlyApplication.IMEI);
			map.put("userId", FlyApplication.USER_ID);
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("type", type);
			map.put("page", page);
			map.put("province", province);
			map.put("city", city);
			map.put("area", area);
		
		url = Constants.NORMAL_URL + "/appointment/getAddress/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getAddress/");
		return JSON.parseObject(json, DateAddressVo.class);
	}

	/**
	 * GETs one page of the ratings left on an appointment; addAppraise writes ratings through
	 * /sysuser/addAppraise/.
	 */
	@Override
	public SeeEvaluationItemResultVo seeEvaluation(String appointId,String page) throws Exception {
		String url = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imei",FlyApplication.IMEI);
			map.put("userId", FlyApplication.USER_ID);
			map.put("appointId", appointId);
			map.put("page", page);
		url = Constants.NORMAL_URL + "/sysuser/getAppointAppraise/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getAppointAppraise/");
		return JSON.parseObject(json, SeeEvaluationItemResultVo.class);
	}

	/**
	 * POSTs phone, new password and code to /sysuser/updatePwd/. It sends no userId, so it does
	 * not depend on FlyApplication.USER_ID being set, unlike forgetPwd.
	 */
	@Override
	public RootVo resetPwd(String phone, String password,String code)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", FlyApplication.IMEI);
		map.put("phone",phone);
		map.put("password", password);
		map.put("code", code);
		url = Constants.NORMAL_URL + "/sysuser/updatePwd/";
		LogUtil.i("请求的url======" + url);
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/updatePwd/");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * GETs one page of the current user's friends from /friend/searchList/.
	 */
	@Override
	public FriendsVo getFriends(String page) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", FlyApplication.IMEI);
		map.put("userId",FlyApplication.USER_ID);
		map.put("page", page);
		url = Constants.NORMAL_URL + "/friend/searchList/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/friend/searchList/");
		return JSON.parseObject(json, FriendsVo.class);
	}

	/**
	 * GETs one page from /participation/searchFriendList/ with only userId and page; no imei is
	 * sent on this call.
	 */
	@Override
	public FriendsVo getFriendsAsk(String page) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("page", page);
		url = Constants.NORMAL_URL + "/participation/searchFriendList/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/participation/searchFriendList/");
		return JSON.parseObject(json, FriendsVo.class);
	}

	/**
	 * GETs one page of the participation requests for the given appointment, for the current user.
	 */
	@Override
	public ApplyManageVo getApplyManageVo(String appointId,String page)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("appointId",appointId);
		map.put("page", page);
		url = Constants.NORMAL_URL + "/appointment/searchAppointPart/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/searchAppointPart/");
		return JSON.parseObject(json, ApplyManageVo.class);
	}

	/**
	 * Same pattern as uploadOrganizImage: the caller's map goes unchanged to ConnectionUtil.post,
	 * here to /sysuser/uploadUserImage, and the reply is parsed into ImageResultVo.
	 */
	@Override
	public ImageResultVo uploadUserImage(Map<String, Object> par)
			throws Exception {
		String path = "/sysuser/uploadUserImage";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, ImageResultVo.class);
	}

	/**
	 * POSTs replacement content for one appointment to /sysuser/saveAppointContent/.
	 */
	@Override
	public RootVo editMySend(String appointId,String content)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("appointId",appointId);
		map.put("imei", "1");
		map.put("content", content);
		url = Constants.NORMAL_URL + "/sysuser/saveAppointContent/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/saveAppointContent/");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * POSTs the appointment id to /appointment/closeAppoint/; the reply only carries the generic
	 * RootVo fields.
	 */
	@Override
	public RootVo closeMySend(String appointId) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("appointId",appointId);
		map.put("imei", "1");
		url = Constants.NORMAL_URL + "/appointment/closeAppoint/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/appointment/closeAppoint/");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * POSTs the editable profile fields to /sysuser/updateMyInfo/; each value is forwarded as
	 * given.
	 */
	@Override
	public EditMyInformVo upDateMyInfor(String nickName, String height,
			String birthday, String feeling, String job, String smoking, String signature)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", "1");
		map.put("userId",FlyApplication.USER_ID);
		map.put("nickName", nickName);
		map.put("height", height);
		map.put("birthday", birthday);
		map.put("feeling", feeling);
		map.put("job", job);
		map.put("smoking", smoking);
		map.put("signature", signature);
		url = Constants.NORMAL_URL + "/sysuser/updateMyInfo/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/updateMyInfo/");
		return JSON.parseObject(json, EditMyInformVo.class);
	}
	
	/**
	 * POSTs a visit record for friendId with the given type to /visitor/saveSeePerson/.
	 */
	@Override
	public RootVo addLooked(String friendId,String type) throws Exception{
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", "1");
		map.put("userId",FlyApplication.USER_ID);
		map.put("friendId", friendId);
		map.put("type", type);
		url = Constants.NORMAL_URL + "/visitor/saveSeePerson/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/visitor/saveSeePerson/");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * Changes the logged-in user's password: it POSTs userId with oldPassword and newPassword to
	 * /sysuser/changePwd/, whereas resetPwd works from phone and code.
	 */
	@Override
	public forgetPwdVo forgetPwd(String oldPassword, String newPassword)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", "1");
		map.put("userId",FlyApplication.USER_ID);
		map.put("oldPassword", oldPassword);
		map.put("newPassword", newPassword);
		url = Constants.NORMAL_URL + "/sysuser/changePwd/";
		LogUtil.i("请求的url======" + url);
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/changePwd/");
		return JSON.parseObject(json, forgetPwdVo.class);
	}
	
	/**
	 * Smallest store request: only the por code and proIden are sent, with no user id, and the
	 * reply is parsed into ShopCityFirstVo, the type getShopWareList also returns.
	 */
	@Override
	public ShopCityFirstVo getShopCityFirstVo() throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "100");
		// Every postStore request in this class carries the LIAONING constant under proIden.
		params.put("proIden", LIAONING);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);

		return JSON.parseObject(json, ShopCityFirstVo.class);
	}

	/**
	 * POSTs imgId to /sysuser/updateAttaInfo/ for the current user; the reply is a generic RootVo.
	 */
	@Override
	public RootVo deletePic(String imgId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", "1");
		map.put("userId",FlyApplication.USER_ID);
		map.put("imgId",imgId);
		String url = Constants.NORMAL_URL + "/sysuser/updateAttaInfo/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/updateAttaInfo/");
		return JSON.parseObject(json, RootVo.class);
	}
	
	/**
	 * Writes por and proIden into the caller's own map, overwriting any entries with those keys;
	 * the caller still sees them after return, so a reused map carries them into its next use.
	 */
	@Override
	public ShopCityFirstVo getShopWareList(Map<String,Object> params) throws Exception {
		params.put("por", "101");
		params.put("proIden", LIAONING);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, ShopCityFirstVo.class);
	}
	
	
	/**
	 * GETs /appointment/getTwoAppoint/ with only the current user's id.
	 */
	@Override
	public InviteAppointVo getInviteAppointVo() throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		url = Constants.NORMAL_URL + "/appointment/getTwoAppoint/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getTwoAppoint/");
		return JSON.parseObject(json, InviteAppointVo.class);
	}

	/**
	 * Adds the device model from Build.MODEL to the caller's text, version string and mail address
	 * before POSTing to /sysuser/saveFeedBack/.
	 */
	@Override
	public RootVo feekback(String appVersion, String content, String mail)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("model",Build.MODEL);
		map.put("appVersion",appVersion);
		map.put("content",content);
		map.put("mail",mail);
		url = Constants.NORMAL_URL + "/sysuser/saveFeedBack/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/saveFeedBack/");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * Sends the caller's version string with channel fixed to android; the server's answer is
	 * parsed into VersionVo.
	 */
	@Override
	public VersionVo getVersion(String version) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("version",version);
		map.put("channel","android");
		url = Constants.NORMAL_URL + "/sysuser/getVersion/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getVersion/");
		return JSON.parseObject(json, VersionVo.class);
	}

	/**
	 * GETs /friend/searchBlack/ with the current user's id and friendId; the answer is parsed into
	 * BlackFriendVo.
	 */
	@Override
	public BlackFriendVo searchBlack(String friendId) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",FlyApplication.USER_ID);
		map.put("friendId",friendId);
		url = Constants.NORMAL_URL + "/friend/searchBlack/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/friend/searchBlack/");
		return JSON.parseObject(json, BlackFriendVo.class);
	}
	
	/**
	 * Store detail request for one item: user_id here is FlyApplication.USER_CODE, the store-side
	 * identity, not USER_ID.
	 */
	@Override
	public ShopWareDetailsVo getShopWareDetailsVo(String shop_Ware_id)
			throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "102");
		params.put("proIden", LIAONING);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("id", shop_Ware_id);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, ShopWareDetailsVo.class);
	}

	/**
	 * page and pageSize are ints and are autoboxed into the Object map under limit1 and limit2
	 * without conversion. Example: page 2 with pageSize 10 sends limit1=2 and limit2=10 as Integer
	 * values.
	 */
	@Override
	public CommentListVo getCommentListVo(String id, int page, int pageSize,String type)
			throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "104");
		params.put("proIden", LIAONING);
		params.put("limit1", page);
		params.put("limit2", pageSize);
		params.put("id", id);
		params.put("type", type);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, CommentListVo.class);
	}

	/**
	 * Store request that sends the item id as obj_id with the current USER_CODE; the reply only
	 * carries BaseVo fields.
	 */
	@Override
	public BaseVo setCollection(String shop_id) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "505");
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("proIden", LIAONING);
		params.put("obj_id", shop_id);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, BaseVo.class);
	}

	/**
	 * Sends only por, proIden and the item id, so it needs no logged-in user.
	 */
	@Override
	public ShopWareCsVo getShopWareCsVo(String shop_id)
			throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "103");
		params.put("proIden", LIAONING);
		params.put("id", shop_id);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, ShopWareCsVo.class);
	}

	/**
	 * Asks the store for the current user's default address, keyed by USER_CODE.
	 */
	@Override
	public AddressVo getDefAddressVo() throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "5004");
		params.put("proIden", LIAONING);
		params.put("user_id", FlyApplication.USER_CODE);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, AddressVo.class);
	}
	
	/**
	 * Fills in por, proIden, user_id and user_name on the caller's map, then signs it; the
	 * caller's order fields stay in the same map and are covered by the signature. Pass a map with
	 * no sign key, because one left over from an earlier call would be folded into the new
	 * signature string.
	 */
	@Override
	public SubmitOrderVo submitOrder(Map<String,Object> params) throws Exception {
		params.put("por", "202");
		params.put("proIden", LIAONING);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("user_name", FlyApplication.USER_PHONE);
		// The signature pipeline: HashMapUtil.getStringByMapSort turns the map into one string,
		// MD5.getMD5Str digests it, and RsaUtil.getEncryptText encrypts the digest. Because it
		// reads the map at this moment, sign must be added after every other field; anything put
		// afterwards would travel outside the signed content.
		params.put("sign",RsaUtil.getEncryptText(MD5.getMD5Str(HashMapUtil.getStringByMapSort(params))));
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, SubmitOrderVo.class);
	}

	/**
	 * Lists the current user's store addresses by USER_CODE.
	 */
	@Override
	public AddressListVo getAddress() throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "5001");
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("proIden", LIAONING);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, AddressListVo.class);
	}

	/**
	 * action is forwarded untouched, so the same por code both sets a default and deletes,
	 * depending on the value the caller passes.
	 */
	@Override
	public BaseVo setDefaultOrDelete(String action, String id) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "5003");
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("id", id);
		params.put("action", action);
		params.put("proIden", LIAONING);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, BaseVo.class);
	}

	/**
	 * Like getShopWareList, this writes por, proIden and user_id into the caller's map,
	 * overwriting those keys if present.
	 */
	@Override
	public BaseVo saveAddress(Map<String, Object> param) throws Exception {
		param.put("por", "5002");
		param.put("proIden", LIAONING);
		param.put("user_id", FlyApplication.USER_CODE);
		String json = ConnectionUtil.postStore(param);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, BaseVo.class);
	}

	/**
	 * Page size is fixed at the string 10; only the page number comes from the caller.
	 */
	@Override
	public MyCollectionListVo getMyCollection(String pageNum) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "506");
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("page", pageNum);
		params.put("pageSize", "10");
		params.put("proIden", LIAONING);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, MyCollectionListVo.class);
	}
	
	/**
	 * Deletes one favourite by id for the current USER_CODE.
	 */
	@Override
	public BaseVo deleteCollection(String id) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "507");
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("id", id);
		params.put("proIden", LIAONING);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, BaseVo.class);
	}

	/**
	 * Signed request: proIden, por, order_num and user_id are all in the map before sign is
	 * computed, so the server can check every one of them.
	 */
	@Override
	public CancelOrderVo cancelIndent(String order_num) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("proIden", LIAONING);
		params.put("por", "203");
		params.put("order_num", order_num);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("sign",RsaUtil.getEncryptText(MD5.getMD5Str(HashMapUtil.getStringByMapSort(params))));
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, CancelOrderVo.class);
	}
	/**
	 * Signed like cancelIndent, with draw_type added before the signature so it is covered too.
	 */
	@Override
	public BaseVo takeGoods(String order_num,String draw_type) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("proIden", LIAONING);
		params.put("por", "205");
		params.put("order_num", order_num);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("draw_type", draw_type);
		params.put("sign",RsaUtil.getEncryptText(MD5.getMD5Str(HashMapUtil.getStringByMapSort(params))));
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, BaseVo.class);
	}

	/**
	 * Signed payment request; pay_type is an int and goes into the map as an Integer, so its text
	 * form in the signed string is whatever HashMapUtil produces for an Integer.
	 */
	@Override
	public ParforSuccessVo payfor(String order_num, int pay_type)
			throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("proIden", LIAONING);
		params.put("por", "204");
		params.put("order_num", order_num);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("pay_type", pay_type);
		// The digest is kept in a variable so it can be encrypted for sign and again for the log
		// line.
		String md5Str=MD5.getMD5Str(HashMapUtil.getStringByMapSort(params));
		params.put("sign",RsaUtil.getEncryptText(md5Str));
		// getEncryptText runs a second time for this log line, so the logged text comes from a
		// separate call, not from the value stored under sign.
		Log.i("Tag","sssss:"+ RsaUtil.getEncryptText(md5Str));
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, ParforSuccessVo.class);
	}
	
	/**
	 * The argument named pageSize is sent under the key page, while the key pageSize is fixed at
	 * the string 10.
	 */
	@Override
	public MyIndentList getMyIndentList(String draw_type, String pageSize) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "200");
		params.put("proIden", LIAONING);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("draw_type", draw_type);
		params.put("pageSize", "10");
		params.put("page", pageSize);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, MyIndentList.class);
	}

	/**
	 * Order detail request keyed by order number and draw_type; unlike the order-changing calls,
	 * it carries no sign field.
	 */
	@Override
	public IndentDetailListVo getIndentDetail(String order_num,String draw_type) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "201");
		params.put("order_num", order_num);
		params.put("draw_type", draw_type);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("proIden", LIAONING);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, IndentDetailListVo.class);
	}

	/**
	 * Sends the comment with three identity values at once: USER_PHONE as user_name, USER_CODE as
	 * user_id and USER_NAME as nike_name, all read at call time. No sign field is added.
	 */
	@Override
	public BaseVo goodsComment(String message,String type,String goodsId,String order_num) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("por", "105");
		params.put("message", message);
		params.put("proIden", LIAONING);
		params.put("id", goodsId);
		params.put("user_name", FlyApplication.USER_PHONE);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("nike_name", FlyApplication.USER_NAME);
		params.put("type", type);
		params.put("order_num", order_num);
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, BaseVo.class);
	}

	/**
	 * Signed over proIden, por, order_num and user_id, in the same way as cancelIndent.
	 */
	@Override
	public BaseVo deleteOrder(String orderNum) throws Exception {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("proIden", LIAONING);
		params.put("por", "207");
		params.put("order_num", orderNum);
		params.put("user_id", FlyApplication.USER_CODE);
		params.put("sign",RsaUtil.getEncryptText(MD5.getMD5Str(HashMapUtil.getStringByMapSort(params))));
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		// The reply is parsed as ParforSuccessVo, and since the method returns BaseVo, that type
		// must be assignable to BaseVo for this line to compile.
		return JSON.parseObject(json, ParforSuccessVo.class);
	}

	/**
	 * Only proIden and por are added to the caller's map before signing, so the signature covers
	 * exactly the caller's fields plus these two and no user id.
	 */
	@Override
	public FreightVo getFreight(Map<String, Object> params) throws Exception {
		params.put("proIden", LIAONING);
		params.put("por", "107");
		params.put("sign",RsaUtil.getEncryptText(MD5.getMD5Str(HashMapUtil.getStringByMapSort(params))));
		String json = ConnectionUtil.postStore(params);
		LogUtil.i("返回数据:" + json);
		return JSON.parseObject(json, FreightVo.class);
	}
	
	/**
	 * GETs /init/getSlider/ and reuses DateResultVo as its result type; the raw reply is also
	 * written to the error log under its own tag.
	 */
	@Override
	public DateResultVo getSquareVo(String type) throws Exception {
		String url = null;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", FlyApplication.USER_ID);
			params.put("type", type);
			
		url = Constants.NORMAL_URL + "/init/getSlider/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(params));
		String json = ConnectionUtil.send(false, params, "get", "/init/getSlider/");
		Log.e("WJX",json);
		return JSON.parseObject(json, DateResultVo.class);
	}

	/**
	 * GETs one page of programs for the current user from /program/list/.
	 */
	@Override
	public ProgramListVo getProgramList(String page) throws Exception {
		String url = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("page", page);
			map.put("userId", FlyApplication.USER_ID);
			
		url = Constants.NORMAL_URL + "/program/list/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/program/list/");
		return JSON.parseObject(json, ProgramListVo.class);
	}

	/**
	 * Sends only programId, so program details can be fetched without any user identity.
	 */
	@Override
	public ProgramDetailsVo getProgramDetails(String programId) throws Exception {
		String url = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("programId", programId);
			
		url = Constants.NORMAL_URL + "/program/details/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/program/details/");
		return JSON.parseObject(json, ProgramDetailsVo.class);
	}

	/**
	 * POSTs an application to a program with the applicant's name, age, sex, phone and address as
	 * separate fields, plus the current user's id.
	 */
	@Override
	public RootVo sendApplyInfor(String programId, String name, String age, String sex,
			String phoneNum, String address) throws Exception {
		String url = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", FlyApplication.USER_ID);
			map.put("programId", programId);
			map.put("name", name);
			map.put("age", age);
			map.put("sex", sex);
			map.put("phoneNum", phoneNum);
			map.put("address",address);
			
		url = Constants.NORMAL_URL + "/program/apply/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/program/apply/");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * GETs /friend/getFriendFuzzy/ with a search string under seq and a page number.
	 */
	@Override
	public SearchFriendsIdVo getFriendsIdVo(String page, String seq)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		map.put("page", page);
		map.put("seq", seq);
		url = Constants.NORMAL_URL + "/friend/getFriendFuzzy/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/friend/getFriendFuzzy/");
		return JSON.parseObject(json, SearchFriendsIdVo.class);
	}

	/**
	 * GETs /game/getDefiniteScore/ for the current user, filtered by type, and parses the reply
	 * into MyIntegralVo.
	 */
	@Override
	public MyIntegralVo getDefiniteScore(String type) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("type", type);
		url = Constants.NORMAL_URL + "/game/getDefiniteScore/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/game/getDefiniteScore/");
		return JSON.parseObject(json, MyIntegralVo.class);
	}

	/**
	 * POSTs only the identity keys to /sysuser/saveShare/; the caller passes nothing, so which
	 * share is recorded is left to the server.
	 */
	@Override
	public DetailCommentVo getShareScore() throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		map.put("imei", FlyApplication.IMEI);
		url = Constants.NORMAL_URL + "/sysuser/saveShare/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/saveShare/");
		return JSON.parseObject(json, DetailCommentVo.class);
	}

	/**
	 * GETs the rules for one program; imei is sent but no userId.
	 */
	@Override
	public ProgramRuleVo getProgramRule(String programId) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("programId",programId);
		map.put("imei",FlyApplication.IMEI);
		url = Constants.NORMAL_URL + "/program/getRule/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/program/getRule/");
		return JSON.parseObject(json, ProgramRuleVo.class);
	}

	/**
	 * Checks a phone number with a GET to /sysuser/getUserExist/; no userId is sent, so this works
	 * before login.
	 */
	@Override
	public DetailCommentVo getIsRegisted(String phone) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone",phone);
		map.put("imei",FlyApplication.IMEI);
		url = Constants.NORMAL_URL + "/sysuser/getUserExist/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getUserExist/");
		return JSON.parseObject(json, DetailCommentVo.class);
	}

	/**
	 * GETs /appointment/getAppointOnly/ with the caller's coordinates and parses the reply into
	 * the same DateResultVo type the list calls use.
	 */
	@Override
	public DateResultVo getAdvertisement(String longitude, String latitude)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("userId", FlyApplication.USER_ID);
		url = Constants.NORMAL_URL + "/appointment/getAppointOnly/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getAppointOnly/");
		return JSON.parseObject(json, DateResultVo.class);
	}

	/**
	 * Sends only appointId, so the status check needs no logged-in identity.
	 */
	@Override
	public AppointTypeVo isOpenAppoint(String appointId) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("appointId", appointId);
		url = Constants.NORMAL_URL + "/appointment/getAppointStatus/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getAppointStatus/");
		return JSON.parseObject(json, AppointTypeVo.class);
	}

	/**
	 * POSTs a rating with four scores, the text and up to five image URLs as imgUrl1 to imgUrl5; a
	 * null URL is stored as a null map value, since HashMap allows it.
	 */
	@Override
	public DetailCommentVo addAppraise(String appointId, String content,
			String total, String environ, String consume, String credit,
			String resImg1, String resImg2, String resImg3, String resImg4, String resImg5)
			throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("imei", FlyApplication.IMEI);
			map.put("userId", FlyApplication.USER_ID);
			map.put("appointId", appointId);
			map.put("total", total);
			map.put("environ", environ);
			map.put("consume", consume);
			map.put("credit", credit);
			map.put("content", content);
			map.put("imgUrl1",resImg1);
			map.put("imgUrl2",resImg2);
			map.put("imgUrl3",resImg3);
			map.put("imgUrl4",resImg4);
			map.put("imgUrl5",resImg5);
		url = Constants.NORMAL_URL + "/sysuser/addAppraise/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "post", "/sysuser/addAppraise/");
		return JSON.parseObject(json, DetailCommentVo.class);
	}

	/**
	 * userId comes from the argument; GETs /sysuser/getAllAppointList/ one page at a time with the
	 * caller's coordinates.
	 */
	@Override
	public DateResultVo getAllDate(String userId, String page,
			String longitude, String latitude) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId",userId);
			map.put("imei", FlyApplication.IMEI);
			map.put("page", page);
			map.put("longitude", longitude);
			map.put("latitude", latitude);
		url = Constants.NORMAL_URL + "/sysuser/getAllAppointList/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getAllAppointList/");
		return JSON.parseObject(json, DateResultVo.class);
	}

	/**
	 * GETs the popular addresses from /appointment/getHotAddress/ with only the identity keys.
	 */
	@Override
	public HoCityAddressVo getCityHotAddress() throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId",FlyApplication.USER_ID);
			map.put("imei", FlyApplication.IMEI);
		url = Constants.NORMAL_URL + "/appointment/getHotAddress/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/appointment/getHotAddress/");
		return JSON.parseObject(json, HoCityAddressVo.class);
	}

	/**
	 * Shares /sysuser/getMyAppointList/ with getCreatedJoinedDate but puts its type argument under
	 * searchType.
	 */
	@Override
	public DateResultVo getApplyDate(String userId, String page,
			String longitude, String latitude, String type) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId",userId);
			map.put("imei", FlyApplication.IMEI);
			map.put("page", page);
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("searchType", type);
		url = Constants.NORMAL_URL + "/sysuser/getMyAppointList/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getMyAppointList/");
		return JSON.parseObject(json, DateResultVo.class);
	}

	/**
	 * Also sends its type argument under searchType, but to /sysuser/getJoinAppoint/, which is not
	 * the path getpJoinDateVo uses.
	 */
	@Override
	public DateResultVo getJoinDate(String userId, String page,
			String longitude, String latitude, String type) throws Exception {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId",userId);
			map.put("imei", FlyApplication.IMEI);
			map.put("page", page);
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("searchType", type);
		url = Constants.NORMAL_URL + "/sysuser/getJoinAppoint/";
		LogUtil.i("请求的url======" + url + JSON.toJSONString(map));
		String json = ConnectionUtil.send(false, map, "get", "/sysuser/getJoinAppoint/");
		return JSON.parseObject(json, DateResultVo.class);
	}

	/**
	 * A final String initialized with a literal is a compile-time constant, so the store methods
	 * above read it even though it is declared last and the instance is built in a static
	 * initializer.
	 */
	private final String LIAONING = "9291c40ec1cec1281638720c74c7245f";
	
}
