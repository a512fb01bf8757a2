package com.pridenix.lntv.service.api;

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

import java.util.Map;

/**
 * Server calls for accounts, friends, appointments, programs and the shop. Every method declares
 * throws Exception, so callers must handle failure. AlarmReceiver catches it and treats the
 * program-details result as absent. Results come back as value objects that carry a result code.
 * The shown caller trusts getProgramDetails only when getRescode() returns "0000". Most paging and
 * count parameters are strings. getCommentListVo is the exception: it takes page and pageSize as
 * ints. Methods taking a Map<String, Object> receive their request fields as key/value pairs
 * rather than as separate arguments.
 */
public interface IRemote {

	/**
	 * 用户注册
	 * 
	 * @param phone
	 * @param password
	 * @param sex
	 * @param birthday
	 * @return
	 */
	public LoginInforVo  regist(String phone, String password, String nickName,String sex,
			String birthday) throws Exception;
	
	/**
	 * 重新设置密码
	 * @param phone
	 * @param password
	 * @param code
	 * @return
	 */
	public RootVo resetPwd(String phone,String password, String code)throws Exception;
	
	
	/**
	 * 用户登录
	 * 
	 * @param phoneNum
	 * @param password
	 * @return
	 */
	public LoginInforVo login(String phoneNum, String password,String province) throws Exception;
	
	/**
	 * 忘记密码
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	public forgetPwdVo forgetPwd(String oldPassword,String newPassword)throws Exception;

	/**
	 * 获取手机验证码
	 * 
	 * @return
	 */
	public GetCode getPhoneCode(String phoneNum) throws Exception;

	/**
	 * 我的中心个人信息
	 * 
	 * @return
	 */
	public MyCenterInformVo userCenter() throws Exception;

	/**
	 * 编辑个人信息
	 * 
	 * @return
	 */
	public EditMyInformVo upDateMyInfor(String nickName, String height,String birthday, String feeling, String job,
			String smoking, String signature) throws Exception;

	/**
	 * 个人信息
	 * 
	 * @return
	 */
	public MyDetailInforVo myInfor() throws Exception;

	/**
	 * 获取优惠积分(最新)
	 * 
	 * @return
	 */
	public MyIntegralVo getDefiniteScore(String type) throws Exception;

	/**
	 * 获取优惠积分
	 * 
	 * @return
	 */
	public DetailCommentVo getShareScore() throws Exception;

	/**
	 * 查看好友
	 * 
	 * @return
	 */
	public FriendsVo getFriends(String page) throws Exception;

	/**
	 * 查看问答
	 * 
	 * @return
	 */
	public FriendsVo getFriendsAsk(String page) throws Exception;

	/**
	 * 查看好友黑名单
	 * 
	 * @return
	 */
	public BlackFriendVo searchBlack(String friendId) throws Exception;

	/**
	 * 查找好友，输入userId 或者toName
	 * 
	 * @return
	 */
	public SearchFriendsIdVo getFriendsIdVo(String page, String seq)throws Exception;

	/**
	 * 好友信息
	 * 
	 * @return
	 */
	public FriendInforVo getFriendInfor(String friendId) throws Exception;

	/**
	 * 看别人是否确认关系
	 * 
	 * @return
	 */
	public RootVo isBackList(String userId, String friendId, String type)throws Exception;

	/**
	 * 解除关系
	 * 
	 * @return
	 */
	public BlackListVo checkBlackList(String page) throws Exception;

	/**
	 * 是否开启约会功能
	 * 
	 * @return
	 */
	public AppointTypeVo isOpenAppoint(String appointId) throws Exception;

	/**
	 * 发送约会组织详情
	 * @param imei 
	 * @param userId
	 * @param longitude
	 * @param latitude
	 * @param appointType
	 * @param theme
	 * @param appointDate
	 * @param appointProvince
	 * @param appointCity
	 * @param appointArea
	 * @param address
	 * @param sex
	 * @param peopleNum
	 * @param consumeType
	 * @return
	 */
	public OrganizeImforVo sendDateVo(String imei, String userId,String longitude, String latitude, String appointType,
			String theme, String appointDate, String appointProvince,
			String appointCity, String appointArea, String address,
			String sex, String peopleNum, String consumeType, String content) throws Exception;

	/**
	 * 预约组织详情
	 * 
	 * @return
	 */
	public DateDetailVo getDateDetailVo(String appointId, String longitude,String latitude) throws Exception;

	/**
	 * 关于组织详情评论
	 * 
	 * @return
	 */
	public DateDetailCommentResultVo getDateDetailComment(String appointId,String commentId, String page) throws Exception;

	/**
	 * 请评论
	 * 
	 * @return
	 */
	public CommentListVo getCommentListVo(String id, int page,int pageSize, String type) throws Exception;

	/**
	 * 约会活动
	 * 
	 * @return
	 */
	public DateAddressVo getDateAddressVo(String longitude, String latitude,String type, String page, String province, String city,String area) throws Exception;

	/**
	 * 约会数据集合
	 * 
	 * @return
	 */
	public DateResultVo getDateResultVo(String longitude, String latitude,String userId, String imei, String page,String type, String sex, String age,String date, String appointProvince, String appointCity,String appointArea, String address, String consumption,String number, String seq, String host) throws Exception;

	/**
	 * 广场
	 * 
	 * @return
	 */
	public DateResultVo getSquareVo(String type) throws Exception;

	/**
	 * 全部活动
	 * 
	 * @return
	 */
	public DateResultVo getAllDate(String userId, String page,String longitude, String latitude) throws Exception;

	/**
	 * 我发起的活动
	 * 
	 * @return
	 */
	public DateResultVo getCreateDate(String userId, String page,String longitude,String latitude, String type) throws Exception;

	/**
	 * 我应邀参加的
	 * 
	 * @return
	 */
	public DateResultVo getJoinDate(String userId, String page,String longitude,String latitude, String type) throws Exception;

	/**
	 * 广告
	 * 
	 * @return
	 */
	public DateResultVo getAdvertisement(String longitude, String latitude)throws Exception;

	/**
	 * 我申请参加的
	 * 
	 * @return
	 */
	public DateResultVo getApplyDate(String userId, String page,String longitude,String latitude, String type) throws Exception;

	/**
	 * 我应邀报名我的活动
	 * 
	 * @return
	 */
	public DateResultVo getCreatedJoinedDate(String userId, String searchType,String longitude,String latitude, String type,String page) throws Exception;

	/**
	 * 我已经参加
	 * 
	 * @return
	 */
	public PersonJoinDateVo getpJoinDateVo(String page,String userId) throws Exception;

	/**
	 * 我报名我的活动的界面
	 * 
	 * @return
	 */
	public ApplyManageVo getApplyManageVo(String appointId, String page)throws Exception;

	/**
	 * 撤销发布
	 * 
	 * @return
	 */
	public RootVo closeMySend(String appointId) throws Exception;

	/**
	 * 编辑
	 * 
	 * @return
	 */
	public RootVo editMySend(String appointId, String content) throws Exception;

	/**
	 * 申请报名和邀请报名
	 * 
	 * @return
	 */
	public RootVo sendApplyInfor(String programId, String name,String age, String sex, String phoneNum, String address)throws Exception;

	/**
	 * 申请报名和邀请报名
	 * 
	 * @return
	 */
	public RootVo addLooked(String friendId, String type)throws Exception;

	/**
	 * 参加活动
	 * 
	 * @return
	 */
	public DetailCommentVo insertParticipation(String friendId, String appointmentId,String type, String appointDate) throws Exception;

	/**
	 * 请评论
	 * 
	 * @return
	 */
	public DetailCommentVo addComment(String appointId, String commentId,String content, String uuId) throws Exception;

	/**
	 * 星级评论
	 * 
	 * @return
	 */
	public DetailCommentVo addAppraise(String appointId, String content,String total, String environ, String consume,String credit, String resImg1, String resImg2,String resImg3, String resImg4,String resImg5) throws Exception;

	/**
	 * 请评论
	 * 
	 * @return
	 */
	public DetailCommentVo addFriend(String id, String type,String status, String userId, String appointId) throws Exception;

	/**
	 * 是否可以添加好友
	 * 
	 * @return
	 */
	public DetailCommentVo getIsRegisted(String phone) throws Exception;

	/**
	 * 我的主页------报名信息
	 * 
	 * @return
	 */
	public SeeListVo getSeeList(String appointId,String page,String type,String userId)throws Exception;

	/**
	 * 我的主页------评论信息
	 * 
	 * @return
	 */
	public SeeEvaluationItemResultVo seeEvaluation(String appointId, String page)
			throws Exception;

	/**
	 * 举报
	 * 
	 * @return
	 */
	public RootVo report(String friendId, String appointId, String type)
			throws Exception;

	/**
	 * 写反馈
	 * 
	 * @return
	 */
	public RootVo feekback(String appVersion, String content, String mail)
			throws Exception;

	/**
	 * 邀请约会
	 * 
	 * @return
	 */
	public InviteAppointVo getInviteAppointVo() throws Exception;

	//版本更新
	public VersionVo getVersion(String version)throws Exception;
	
	 //获取广播列表
    public ProgramListVo getProgramList(String page)throws Exception;
    
	// 获取签证信息
	public VisaListVo getVisaListVo(boolean cache, String continent,String country) throws Exception;
	
	  /** 获取节目详情 */
    public ProgramDetailsVo getProgramDetails(String programId)throws Exception;
    
    /**获取节目详情规则*/
    public ProgramRuleVo getProgramRule(String programId)throws Exception;
	
	/**
	 * 上传头像
	 * @param par
	 * @return
	 * @throws Exception
	 */
	public ImageResultVo uploadUserImage(Map<String, Object> par) throws Exception;
	
	/**
	 * 搜索商品
	 * 
	 * @param params
	 *            搜索条件
	 * @return
	 * @throws Exception
	 */
	public ShopCityFirstVo getShopWareList(Map<String, Object> params)throws Exception;
	
	/**
	 * 商品详情
	 * 
	 * @param shop_Ware_id
	 *            商品ID
	 * @return
	 * @throws Exception
	 */
	public ShopWareDetailsVo getShopWareDetailsVo(String shop_Ware_id)throws Exception;
	
	/**
	 * 商品评论
	 * 
	 * @param shop_id
	 * @return
	 * @throws Exception
	 */
	public ShopWareCsVo getShopWareCsVo(String shop_id)throws Exception;
	
	/**
	 * 我的收藏
	 * 
	 * @param pageNum
	 * @return
	 * @throws Exception
	 */
	public  MyCollectionListVo getMyCollection(String pageNum)throws Exception;
	
	/**
	 * 订单详情
	 * 
	 * @param order_num
	 * @param draw_type
	 * @return
	 * @throws Exception
	 */
	public IndentDetailListVo getIndentDetail(String order_num,String draw_type)throws Exception;
	
	/**
	 * 获取邮费
	 * 
	 * @return
	 * @throws Exception
	 */
	public FreightVo getFreight(Map<String, Object> params)throws Exception;
	
	/**
	 * 提交订单
	 * 
	 * @return
	 * @throws Exception
	 */
	public SubmitOrderVo submitOrder(Map<String, Object> params)throws Exception;

	/**
	 * 支付
	 * 
	 * @return
	 * @throws Exception
	 */
	public ParforSuccessVo payfor(String order_num, int pay_type)throws Exception;

	/**
	 * 确认收货
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo takeGoods(String order_num,String draw_type)throws Exception;
	/**
	 * 取消订单
	 * 
	 * @return
	 * @throws Exception
	 */
	public CancelOrderVo cancelIndent(String order_num)throws Exception;
	
	/**
	 * 晒商品
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo goodsComment(String message,String type,String goodsId,String order_num)throws Exception;
	
	/**
	 * 地址集合
	 * 
	 * @return
	 * @throws Exception
	 */
	public AddressListVo getAddress()throws Exception;
	
	/**
	 * 创建地址
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo saveAddress(Map<String, Object> param)throws Exception;
	
	/**
	 * 设置默认地址或删除地址
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo setDefaultOrDelete(String action,String id)throws Exception;
	
	
	/**
	 * 获取城市热点地址
	 * 
	 * @return
	 * @throws Exception
	 */
	public HoCityAddressVo getCityHotAddress()throws Exception;
	
	/**
	 * 获取默认地址
	 * 
	 * @return
	 * @throws Exception
	 */
	public AddressVo getDefAddressVo()throws Exception;
	
	/**
	 * 收藏商品
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo setCollection(String shop_id)throws Exception;
	
	/**
	 * 删除收藏
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo deleteCollection(String id)throws Exception;
	
	/**
	 * 获取我的订单列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public MyIndentList getMyIndentList(String draw_type,String pageSize)throws Exception;
	
	/**
	 * 删除订单
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo deleteOrder(String orderNum)throws Exception;
	
	/**
	 * 获取首页购物数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ShopCityFirstVo getShopCityFirstVo()throws Exception;
	
	/**
	 * 上传组织图片
	 * 
	 * @return
	 * @throws Exception
	 */
	public RootVo uploadOrganizImage(Map<String, Object> par)throws Exception;
	
	/**
	 * 删除组织对应图片
	 * 
	 * @return
	 * @throws Exception
	 */
	public RootVo deletePic(String imgId)throws Exception;
}
