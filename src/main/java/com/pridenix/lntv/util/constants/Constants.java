/*
 * Collects app-wide values in one static holder: server and store result-code strings, order
 * status codes, user-facing Chinese texts and text fragments, intent and preference key names, tab
 * indices, size limits and option arrays for pickers. Nothing here computes; the values matter
 * only through the code that compares against them or displays them. Most fields are final, but
 * the window size, the FROM_* keys, the URL fields and the search positions are plain statics, so
 * a single assignment changes them for every reader. Several status codes are defined through the
 * digit constants ONE to EIGHT, so editing a digit changes every code built on it.
 */
package com.pridenix.lntv.util.constants;

/**
 * 常量值
 */
public class Constants {
    public static final boolean LOGVV = true;
    /**
     * Same string as RESCODE, so an equality test on a result code cannot tell the two names
     * apart.
     */
    public static final String SUCCESS_CODE = "0000";
    /**
     * Not final and starts at 0 until some code assigns it; all readers share this one value, as
     * they do WINDOW_HEIGHT.
     */
    public static int WINDOW_WIDTH;
    public static int WINDOW_HEIGHT;
    public static final String RESCODENULL = "0301";
    public static final String USER_LOCKED = "亲，您的账号已被锁定，请联系管理员";
    public static final String SERVICE_BUSY = "T_T网络不给力吆，稍后再试~";
    /**
     * Same text as SERVICE_BUSY, so the user sees one message for both cases.
     */
    public static final String NET_UNCONNECTED = "T_T网络不给力吆，稍后再试~";
    public static final String DB_DIR = "data/data/cn.itkt.travelsky/databases/";
    public static final String SEND_REGISTER_CODE = "10690000000000000";

    /** 广播，红点 */
    public static final String RED_ICON_ACTION = "com.pridenix.lntv.redicon";
    /** 发送的key值 */
    public static final String PASSENGER = "passenger";
    public static final String  BASE_proIden_id = "YOUR_PRO_IDEN_ID";

    public static final String SUCCESS_SCORE = "积分";
    public static final String REGISTER_SUCCESS = "注册成功！";
    /**
     * The *_SCORE texts stop after '获得' ('gained') with no amount, so they read as a full sentence
     * only once an amount and the points word SUCCESS_SCORE follow.
     */
    public static final String REGISTER_SUCCESS_SCORE = "注册成功!,获得";
    public static final String LOGIN_SUCCESS = "登录成功！";
    public static final String LOGIN_SUCCESS_SCORE = "登录成功!,获得";


    /**粘贴头像 */
    public static final String TYPE_HEAD_PHOTO = "headPhoto";
    public static final String TYPE_PHOTO_WALL = "photoWall";

    /**显示对话框*/
    public static final String SHOW_FAILER = "糟糕~服务器正在发呆呢~";
    public static final String SHOW_WAIRTING = "正在获取数据...";
    public static final String SHOW_SAVING = "正在保存...";
    public static final String SHOW_NODATA = "暂无数据";
    public static final String SHOW_NOMOREDATA = "亲~没有更多数据啦~";
    public static final String SHOW_NOMOREFRIEND = "暂无好友";
    public static final String SHOW_SELECT_NULL = "没有找到哇~换个条件再试试~";

    /**
     * Same text as APPLY_SUCCESSED.
     */
    public static final String SAVING_SUCCESS = "报名成功";
    public static final String REVIEW = "回复";
    /**
     * The text means 'report', whatever the name suggests.
     */
    public static final String UNFOLLOW = "举报";
    /**
     * WAIT_BEFORE ('and others') and PERSON_SEE ('people have viewed') are fragments that form a
     * sentence only when joined around a count, e.g. '等' + 3 + '人看过'; NOBODY_SEE is the whole
     * sentence for zero viewers.
     */
    public static final String WAIT_BEFORE = "等";
    public static final String PERSON_SEE = "人看过";
    public static final String NOBODY_SEE = "还没有人看过";
    public static final String APPLY_SUCCESSED = "报名成功";
    public static final String APPLY_FAILIER = "报名失败，请稍后...";
    public static final String APPLY_FAILIER_HAS= "亲，您已经报过名了...";
    public static final String APPLY_MANAGE = "报名管理";
    /**
     * Same string as SUCCESS_FAIL6, so matching a reply code against one name also matches the
     * other.
     */
    public static final String SUCCESS_MAX_AGREE = "0001";
    public static final String SUCCESS_MAX_AGREE_VALUE = "参加报名人数已满！";


    public static final String CANCEL_SUCCESS = "您已取消报名";
    public static final String  CANCELING = "正在取消报名...";
    public static final String CANCEL_FAILER = "取消报名失败...请稍后再试";

    /** 基本 ****************/
    public static final String RESCODE = "0000";
    public static final String SUCCESS_FAIL =  "0100";
    public static final String SUCCESS_FAIL1 =  "0200";
    public static final String SUCCESS_FAIL3 =  "0300";
    public static final String SUCCESS_FAIL4 =  "0610";
    public static final String SUCCESS_FAIL5 =  "0600";
    public static final String SUCCESS_FAIL6 =  "0001";
    public static final String SUCCESS_FAIL7 =  "0605";
    public static final String SUCCESS_UESR_HAS =  "0607";
    public static final String SUCCESS_MAX_CODE =  "0603";

    /********************** 消息************ */
    public static final String SUCCESS_PUSH_TIME =  "successPushTime";


    public static final String PERSON_ONE = "1人";
    public static final String PERSON_TWO = "2-4人";
    public static final String PERSON_THREE = "4人以上";
    public static final String CANCEL = "取消";
    public static final String MAIL = "男";
    public static final String NOLIMIT = "不限";
    public static final String SMOKE_YES = "是";
    public static final String SMOKE_NO = "否";
    public static final String BLANK = " ";
    /**
     * Full-width colon, not ASCII ':', which matches the spacing of the Chinese texts.
     */
    public static final String colon = "：";
    public final static String UTF_8 = "UTF-8";
    public static final String UUID = "uuid";
    /** 标签页的值*/
    public static final String TAG_TAB_1 = "0";
    /**
     * Each tab tag is the tab index as a string, one less than the number in its name: TAG_TAB_1
     * is "0" and TAG_TAB_6 is "5".
     */
    public static final String TAG_TAB_2 = "1";
    public static final String TAG_TAB_3 = "2";
    public static final String TAG_TAB_4 = "3";
    public static final String TAG_TAB_5 = "4";
    public static final String TAG_TAB_6 = "5";

    /**
     * Distinct small ints, so the two image sources can be told apart by value.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int PHOTO = 2;
    /**
     * The four init outcomes are 100 apart and all distinct, so each value maps to exactly one
     * outcome.
     */
    public static final int INIT_UPDATE_VALUE = 600;
    public static final int INIT_NETWORK_ERROR = 700;
    public static final int INIT_ERROR = 800;
    public static final int INIT_COMPLATE =900;
    public static final String NO_GPS = "无法定位当前城市，请开启位置服务";

    /** 积分商城消息 */
    public static final String ZERO = "0";
    /**
     * The digit strings are reused below as order and review status codes; UNPAID_CODE and
     * COMMENT_CODE both resolve to ONE ("1"), so the value alone does not tell them apart.
     */
    public static final String ONE = "1";
    public static final String  TWO = "2";
    public static final String THREE	= "3";
    public static final String FOUR	= "4";
    public static final String	FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";

    /**未付款 */
    public static final String UNPAID_CODE = ONE;
    /** 未完成订单*/
    public static final String	UNFILLEDORDER_CODE = TWO;
    /** 已发货  */
    public static final String SHIPPED_CODE = THREE;
    /** 未收货  */
    public static final String TAKEGOODS_CODE = FOUR;
    /** 未评价状态  */
    public static final String COMMENT_CODE = ONE;
    /** 需要协商   */
    public static final String CONSULT_CODE	= TWO;
    /** 已完成  */
    public static final String	FINISH_CODE = FIVE;

    /** 过期 */
    public static final String	PAST_CODE = SEVEN;
    /** 取消 */
    public static final String CANCEL_CODE = SIX;
    /** 关闭 */
    public static final String CLOSE_CODE = EIGHT;


    /************************** 状态码 *********************************************/
    public static final String CANNOTSELL_CODE = "12";
    public static final String LOWSTOCK_CODE = "13";
    /** 已关闭/失效 */
    public static final String CANCELED_CODE = "14";
    /** 发货  */
    public static final String SHIPMENTS_CODE = "15";
    /** 申请收货码 */
    public static final String GETGOODS_CODE = "16";

    /** 收货成功  */
    public static final  String  HAVETORECEIVE_CODE = "22";


    /** 取消成功码  */
    public static final String CANCELED_SUCCESS_CODE = "23";

    /** 已评价 */
    public static final String  HAVECOMMENTS_CODE = "18";
    /** 已付款 */
    public static final String ACCOUNTPAID_CODE = "19";
    /**去提货码页面 */
    public static final String YETTAKEGOODS_CODE = "21";
    /**
     * Holds "21", the same string as YETTAKEGOODS_CODE.
     */
    public static final String WAITSELL_CODE = "21";
    /**预售商品 */
    public static final String PRESELLGOODS_CODE = "20";
    /**
     * Holds "19", the same string as ACCOUNTPAID_CODE.
     */
    public static final String GOODS_PAST_CODE = "19";
    public static final String	GOODSDOWN_CODE = "5";

    /**
     * Store result codes form a scheme separate from the four-digit ones above: success here is
     * "0", while SUCCESS_CODE is "0000", so a store reply has to be checked against this set.
     */
    public static final String STORE_SUCCESS_CODE="0";


    /** 积分商城返回码 */
    /** 服务器请求失败 */
    public static final String STORE_FAILURE_CODE="1";
    /** app版本与数据库中商品信息不匹配  */
    public static final String STORE_VERSIONUODATA_CODE="2";
    /** 商品id、类型、版本等所需参数未获取到 */
    public static final String STORE_LOSTPARAMETER_CODE="3";
    /** 请求非法 */
    public static final String STORE_ILLEGALREQUEST_CODE="4";
    /** 商品已下架 */
    public static final String STORE_GOODSSOLDOUT_CODE="5";
    /** 无库存 */
    public static final String STORE_UNDERSTOCK_CODE="6";
    /** 支付失败  */
    public static final String STORE_PAYMENTFAILED_CODE="7";
    /** 提交失败 */
    public static final String STORE_SUBMITFAILED_CODE="8";
    /** 商品已存在  */
    public static final String STORE_COLLECTIONGOODSEXIST_CODE="9";
    /** 确认兑换商品 */
    public static final String STORE_CONFIRMAGOODS_CODE="10";
    /** 地址已存在 */
    public static final String STORE_ADDRESSOVER_CODE="11";
    /**  访问失败 */
    public static final String STORE_VISITFAILED_CODE="99";

    /**
     * The three-letter IATA airport code for Shanghai Pudong.
     */
    public static final String SHANG_HAI_CODE = "PVG";





    /**
     * Not final, so any class can reassign these keys, and every later reader then gets the new
     * value.
     */
    public static String FROM_ACTIVITY = "from_activity";
    public static String FROM_HOME = "FROM_HOME";
    public static String FROM_MY_INFOR = "FROM_MY_INFOR";
    public static final String IMAGES = "IMAGES";
    public static final String IMAGE_WHERE = "IMAGE_WHERE";
    public static final String IMAGE_POSITION="IMAGE_POSITION";
    public static final String IMAGESTATUS="0";

    /**
     * Relationship-status labels indexed by the word in the name: ZERO is single, ONE dating, TWO
     * same-sex, THREE married.
     */
    public static final String FEELING_ZERO = "单身";
    public static final String FEELING_ONE = "恋爱";
    public static final String FEELING_TWO = "同性";
    public static final String FEELING_THREE = "已婚";
    /**
     * Female label; the male counterpart is MAIL.
     */
    public static final String FEMAIL = "女";
    /**
     * Ends in an ASCII colon, unlike the full-width colon constant.
     */
    public static final String MY_PHONE = "我的电话是:";
    public static final String UPDATE_MY_INFOR = "update my infor";


    public static final String REGIST_FINISH= "regist finish";
    /** 是否同意收到推送消息*/
    public static final String  IS_UMENG ="isUmeng";
    public  static final String EDIT_INFOR_SUCCESS = "资料修改成功！";
	public  static final String EDIT_INFOR_SUCCESS_SCORE= "资料修改成功!,获得";
    /**
     * APPLY_DATA_1 and APPLY_DATA_2 wrap a date title in Chinese quotes, e.g. '报名了“' + title +
     * '”约会'; the _3/_4 and INNVITE pairs work the same way.
     */
    public  static final String APPLY_DATA_1= "报名了“";
    public  static final String APPLY_DATA_2= "”约会";
    public  static final String APPLY_DATA_3= "我接受了你在“";
    public  static final String APPLY_DATA_4= "”的报名";
    public  static final String INNVITE_DATA= "我邀请你参与约会“";
    /**
     * Same text as APPLY_DATA_3.
     */
    public  static final String INNVITE_DATA_2= "我接受了你在“";
    public  static final String INNVITE_DATA_3= "”中的报名，记得准时参加哦";
    public  static final String DATE_NAME= "约会";
    public  static final String SQUARE_NAME= "广场";
    public  static final String OTHER_NAME= "其他";
    public  static final String MY_NAME= "我的";
    public  static final String FRIENDS_NAME= "好友";
    public  static final String MESSAGE_NAME= "消息";
    /**
     * Key names that contain spaces, unlike the camel-case keys elsewhere.
     */
    public  static final String BLACK_CHANGR= "black change";
    public  static final String BLACK_CHANGR_NUM= "black change num";
	public  static final String FRIENDS_RECEIVER= "好友验证";
	/**
	 * NO_MSG_LIST is a key name, while NO_DATA is display text.
	 */
	public static final String NO_MSG_LIST = "no data msg list";
	public static final String NO_DATA = "还未发起约会";
	public static final String PUSH_TIME = "pushTime";
	public static final String FRIENDS_DELETE = "该好友已被删除";
    public static final String SEX = "性别";
    public static final String PERSON = "人数";
    public static final String MONTH = "月";

    /** 校验码用于注册 */
    public static final int TYPE_VALID_CODE_REG = 0;
    /** 校验码用于忘记密码*/
    public static final int TYPE_VALID_CODE_FORGET_PWD = 1;
    /** 登陆phone */
    public static final String PREFERENCE_LOGIN_PHONE = "login_phone";
    /** 自动登录 */
    public static final String PREFERENCE_AUTO_LOGIN = "auto_login";

    /**
     * The message types are 1 to 4 and then 9; values 5 to 8 are not assigned here.
     */
    public static final int MESSAGE_EVALUATE = 1;
    public static final int MESSAGE_NEWDATA = 2;
    public static final int MESSAGE_SNIG = 3;
    public static final int MESSAGE_COMMENT = 4;
    public static final int MESSAGE_REPLAY = 9;

    /**
     * Not final, so the base address can be switched at run time; NORMAL_URL1 is NORMAL_URL
     * without the '/api' path, and the two must be changed together.
     */
    public static String NORMAL_URL = "http://api.demo.example/api";
    public static String NORMAL_URL1 = "http://api.demo.example";
    public static String shopImageUrl = "";
    public static final String DATE_SUB = "-";
    /** 搜索条件页面的值*/
    public static int Type_POSITION=0;
    /**
     * Shared mutable state for the search page, starting at 0; a value set by one screen stays in
     * place for the next reader.
     */
    public static int SORT_POSITION = 0;

    /**
     * 标签页序号
     */
    public static final int DATE_TAB = 0;
    public static final int MESSAGE_TAB = 1;
    public static final int FRIENADS_TAB = 2;
    /**
     * Being final fixes only the array reference, so any caller can overwrite its elements. Index
     * 0 means 'no limit', so the positions are shifted against DATE_TYPE: '吃喝' is index 1 here but
     * 0 there, and this list adds '娱乐' while DATE_TYPE has '运动'.
     */
    public static final String FILET_CONSUME[] = { "不限", "吃喝", "唱歌", "看电影", "逛街","娱乐", "休闲娱乐"};
    public static final int SQUARE_TAB = 3;
    public static final int MY_TAB = 4;
    public static final int OTHER_TAB = 5;

    /** 地图网址 */
    public static String POSITION ="http://restapi.amap.com/v3/staticmap?";

    /**
     * SD-card and system cache selectors, 10 and 20, which are distinct values.
     */
    public static final int CACHE_DIR_SD = 10;
    /** 系统Cache */
    public static final int CACHE_DIR_SYSTEM = 20;

    public static final String[]  DATE_CONSUME = {"AA", "我请客", "你请客","免费"};
    /**
     * Trailing spaces are part of the label and pad it before the value that follows.
     */
    public static final String CONSUME_TYPE = "消费方式   ";


    /** **********数据库版本号******** */
    public static final String DB_VERSION = "dbVersion";


    public static final String[] DATE_TYPE = {"吃喝", "唱歌", "看电影","逛街","运动", "休闲娱乐"};
    /** 约会的性别类别 不限0、 男1 、女2*/
    public static final String DATE_SEX[] = { "不限", "男", "女"};
    /**
     * Index 0 means no limit, 1 a single person, and 2 a custom number; DATE_SEX uses the same 0 =
     * no limit rule.
     */
    public static final String DATE_NUMBER[] = { "不限", "1", "自定义"};

    public static final String ADDRESS = "address";

    public static final String DELETE = "delete";
    public static final String EDITE = "edite";
    public static final String EDIT_INFO = "请填写您的补充信息!";
    /**
     * The number in the text must match EDIT_MAXPHOTO_NUM (8); change both together, as with the
     * ORG (4) and EVALUATE (5) pairs.
     */
    public static final String EDIT_MAXPHOTO = "最多选择8张图片";
    public static final int EDIT_MAXPHOTO_NUM = 8;
    public static final String ORG_MAXPHOTO = "最多选择4张图片";
    public static final int ORG_MAXPHOTO_NUM = 4;

    /** 评价 */
    public static final String EVALUATE_DONE = "评价成功";
    public static final String EVALUATE_INFO = "请填写评价内容!";
    /**
     * The 100 in the text must match EVALUATE_SIZE.
     */
    public static final String EVALUATE_INFO_COMMEND = "最多只能输入100字哦...";
    /**
     * Joined around the remaining count, e.g. 100 - 30 typed = 70 gives '还可以输入' + 70 + '字'.
     */
    public static final String EVALUATE_INFO_SIZE_BEFORE = "还可以输入";
    public static final String EVALUATE_INFO_SIZE_AFTER = "字";
    public static final String EVALUATE_MAXPHOTO = "最多选择5张图片";
    public static final int EVALUATE_MAXPHOTO_NUM = 5;
    public static final String EVALUATE_SELECT = "请选择评价";
    public static final int EVALUATE_SIZE = 100;



}
