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
 * count parameters are strings. getCommentListVo is the exception: it takes stars and page as
 * ints. Methods taking a Map<String, Object> receive their request fields as key/value pairs
 * rather than as separate arguments. sendDateVo's javadoc lists its codes: appointType 0 is free
 * and 1 is goods, and communication 0 is phone and 1 is QQ.
 */
public interface IRemote {

	/**
	 * 用户注册
	 * 
	 * @param userName
	 * @param userPass
	 * @param email
	 * @param phone
	 * @return
	 */
	public LoginInforVo  regist(String userName, String userPass, String inviteCode,String email,
			String phone) throws Exception;
	
	/**
	 * 重新设置密码
	 * @param userName
	 * @param userPass
	 * @param userNewPass
	 * @return
	 */
	public RootVo resetPwd(String userName,String userPass, String userNewPass)throws Exception;
	
	
	/**
	 * 用户登录
	 * 
	 * @param userName
	 * @param userPass
	 * @return
	 */
	public LoginInforVo login(String userName, String userPass,String flag) throws Exception;
	
	/**
	 * 忘记密码
	 * @param userName
	 * @param code
	 * @return
	 */
	public forgetPwdVo forgetPwd(String userName,String code)throws Exception;

	/**
	 * 获取手机验证码
	 * 
	 * @return
	 */
	public GetCode getPhoneCode(String phone) throws Exception;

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
	public EditMyInformVo upDateMyInfor(String token, String address,String email, String name, String telphone,
			String birthday, String sex) throws Exception;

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
	public MyIntegralVo getDefiniteScore(String userId) throws Exception;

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
	public FriendsVo getFriends(String userId) throws Exception;

	/**
	 * 查看问答
	 * 
	 * @return
	 */
	public FriendsVo getFriendsAsk(String userId) throws Exception;

	/**
	 * 查看好友黑名单
	 * 
	 * @return
	 */
	public BlackFriendVo searchBlack(String userId) throws Exception;

	/**
	 * 查找好友，输入userId 或者toName
	 * 
	 * @return
	 */
	public SearchFriendsIdVo getFriendsIdVo(String uid, String toName)throws Exception;

	/**
	 * 好友信息
	 * 
	 * @return
	 */
	public FriendInforVo getFriendInfor(String userId) throws Exception;

	/**
	 * 看别人是否确认关系
	 * 
	 * @return
	 */
	public RootVo isBackList(String uid, String frienId, String addOrDel)throws Exception;

	/**
	 * 解除关系
	 * 
	 * @return
	 */
	public BlackListVo checkBlackList(String uid) throws Exception;

	/**
	 * 是否开启约会功能
	 * 
	 * @return
	 */
	public AppointTypeVo isOpenAppoint(String userId) throws Exception;

	/**
	 * 发送约会组织详情
	 * @param accessToken 
	 * @param appointId 约会id
	 * @param appointType 约会类型(0:免费 1:商品)
	 * @param organiserId 组织人user_id 传递给后台
	 * @param girls 女生报名数量
	 * @param boys 男生报名数量
	 * @param organiserType 组织者类型(0：米聊号 1：游客)
	 * @param communication 沟通方式(0：电话 1：QQ)
	 * @param communcationNum 沟通号码
	 * @param applicationTime 申请报名时间
	 * @param theme 主题
	 * @param cover 封面
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return
	 */
	public OrganizeImforVo sendDateVo(String accessToken, String appointId,String appointType, String organiserId, String girls,
			String boys, String organiserType, String communication,
			String communcationNum, String applicationTime, String theme,
			String cover, String startTime, String endTime, String content) throws Exception;

	/**
	 * 预约组织详情
	 * 
	 * @return
	 */
	public DateDetailVo getDateDetailVo(String userId, String appointId,String page) throws Exception;

	/**
	 * 关于组织详情评论
	 * 
	 * @return
	 */
	public DateDetailCommentResultVo getDateDetailComment(String aName,String appointId, String page) throws Exception;

	/**
	 * 请评论
	 * 
	 * @return
	 */
	public CommentListVo getCommentListVo(String appointId, int stars,int page, String lasttime) throws Exception;

	/**
	 * 约会活动
	 * 
	 * @return
	 */
	public DateAddressVo getDateAddressVo(String aName, String page,String pageSize, String version, String toName, String address,String distance) throws Exception;

	/**
	 * 约会数据集合
	 * 
	 * @return
	 */
	public DateResultVo getDateResultVo(String aName, String page,String pageSize, String version, String appointType,String toName, String address, String distance,String toSex, String toAge, String fromSex,String fromAge, String fromAddress, String fromMoney,String btime, String etime, String specific) throws Exception;

	/**
	 * 广场
	 * 
	 * @return
	 */
	public DateResultVo getSquareVo(String userId) throws Exception;

	/**
	 * 全部活动
	 * 
	 * @return
	 */
	public DateResultVo getAllDate(String userId, String page,String pageSize, String status) throws Exception;

	/**
	 * 我发起的活动
	 * 
	 * @return
	 */
	public DateResultVo getCreateDate(String userId, String showCount,String page,String pageSize, String status) throws Exception;

	/**
	 * 我应邀参加的
	 * 
	 * @return
	 */
	public DateResultVo getJoinDate(String userId, String showCount,String page,String pageSize, String status) throws Exception;

	/**
	 * 广告
	 * 
	 * @return
	 */
	public DateResultVo getAdvertisement(String userId, String status)throws Exception;

	/**
	 * 我申请参加的
	 * 
	 * @return
	 */
	public DateResultVo getApplyDate(String userId, String showCount,String page,String pageSize, String status) throws Exception;

	/**
	 * 我应邀报名我的活动
	 * 
	 * @return
	 */
	public DateResultVo getCreatedJoinedDate(String userId, String showCount,String page,String pageSize, String status,String isInvited) throws Exception;

	/**
	 * 我已经参加
	 * 
	 * @return
	 */
	public PersonJoinDateVo getpJoinDateVo(String appointId,String status) throws Exception;

	/**
	 * 我报名我的活动的界面
	 * 
	 * @return
	 */
	public ApplyManageVo getApplyManageVo(String userId, String appointId)throws Exception;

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
	public RootVo editMySend(String appointId, String stats) throws Exception;

	/**
	 * 申请报名和邀请报名
	 * 
	 * @return
	 */
	public RootVo sendApplyInfor(String appointId, String customerid,String nickName, String from, String token, String inviteType)throws Exception;

	/**
	 * 申请报名和邀请报名
	 * 
	 * @return
	 */
	public RootVo addLooked(String customerid, String appointId)throws Exception;

	/**
	 * 参加活动
	 * 
	 * @return
	 */
	public DetailCommentVo insertParticipation(String appointId, String userId,String token, String status) throws Exception;

	/**
	 * 请评论
	 * 
	 * @return
	 */
	public DetailCommentVo addComment(String appointId, String comment,String fromToken, String level) throws Exception;

	/**
	 * 星级评论
	 * 
	 * @return
	 */
	public DetailCommentVo addAppraise(String appointId, String ap_level_1,String ap_level_2, String ap_level_3, String ap_level_4,String ap_level_5, String ap_name, String appraise_sex,String appraise_phone, String appraise_email,String fromToken) throws Exception;

	/**
	 * 请评论
	 * 
	 * @return
	 */
	public DetailCommentVo addFriend(String appointId, String frienduserId,String source, String accessToken, String tips) throws Exception;

	/**
	 * 是否可以添加好友
	 * 
	 * @return
	 */
	public DetailCommentVo getIsRegisted(String toToken) throws Exception;

	/**
	 * 我的主页------报名信息
	 * 
	 * @return
	 */
	public SeeListVo getSeeList(String token,String userid,String page,String pagesize)throws Exception;

	/**
	 * 我的主页------评论信息
	 * 
	 * @return
	 */
	public SeeEvaluationItemResultVo seeEvaluation(String token, String page)
			throws Exception;

	/**
	 * 举报
	 * 
	 * @return
	 */
	public RootVo report(String token, String userid, String content)
			throws Exception;

	/**
	 * 写反馈
	 * 
	 * @return
	 */
	public RootVo feekback(String token, String appjudge, String content)
			throws Exception;

	/**
	 * 邀请约会
	 * 
	 * @return
	 */
	public InviteAppointVo getInviteAppointVo() throws Exception;

	//版本更新
	public VersionVo getVersion(String os_type)throws Exception;
	
	 //获取广播列表
    public ProgramListVo getProgramList(String page)throws Exception;
    
	// 获取签证信息
	public VisaListVo getVisaListVo(boolean isSigned, String accessToken,String vip) throws Exception;
	
	  /** 获取节目详情 */
    public ProgramDetailsVo getProgramDetails(String programId)throws Exception;
    
    /**获取节目详情规则*/
    public ProgramRuleVo getProgramRule(String programId)throws Exception;
	
	/**
	 * 上传头像
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ImageResultVo uploadUserImage(Map<String, Object> params) throws Exception;
	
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
	 * @param gc_id
	 *            商品ID
	 * @return
	 * @throws Exception
	 */
	public ShopWareDetailsVo getShopWareDetailsVo(String gc_id)throws Exception;
	
	/**
	 * 商品评论
	 * 
	 * @param gc_id
	 * @return
	 * @throws Exception
	 */
	public ShopWareCsVo getShopWareCsVo(String gc_id)throws Exception;
	
	/**
	 * 我的收藏
	 * 
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public  MyCollectionListVo getMyCollection(String token)throws Exception;
	
	/**
	 * 订单详情
	 * 
	 * @param token
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public IndentDetailListVo getIndentDetail(String token,String orderId)throws Exception;
	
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
	public ParforSuccessVo payfor(String orderId, int payType)throws Exception;

	/**
	 * 确认收货
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo takeGoods(String token,String orderid)throws Exception;
	/**
	 * 取消订单
	 * 
	 * @return
	 * @throws Exception
	 */
	public CancelOrderVo cancelIndent(String token)throws Exception;
	
	/**
	 * 晒商品
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo goodsComment(String token,String comment,String orderId,String productId)throws Exception;
	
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
	public BaseVo saveAddress(Map<String, Object> params)throws Exception;
	
	/**
	 * 设置默认地址或删除地址
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo setDefaultOrDelete(String token,String addressId)throws Exception;
	
	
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
	public BaseVo setCollection(String wareId)throws Exception;
	
	/**
	 * 删除收藏
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo deleteCollection(String wareId)throws Exception;
	
	/**
	 * 获取我的订单列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public MyIndentList getMyIndentList(String token,String branch)throws Exception;
	
	/**
	 * 删除订单
	 * 
	 * @return
	 * @throws Exception
	 */
	public BaseVo deleteOrder(String orderId)throws Exception;
	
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
	public RootVo uploadOrganizImage(Map<String, Object> params)throws Exception;
	
	/**
	 * 删除组织对应图片
	 * 
	 * @return
	 * @throws Exception
	 */
	public RootVo deletePic(String imgId)throws Exception;
}
