/*
 * Holds app-wide configuration as static fields: server address bases, endpoint names and paths,
 * result codes, a number format and a few mutable flags. Most endpoint constants are bare names or
 * relative paths with no host. Only baseImgUrl, baseurl, baseGoodsUrl, baseaddress, baseaddress1,
 * domain, the pay-sign address and ABOUT_EOGO_URL are full URLs. The only shared state is the
 * non-final static fields. Any class can read or write them, and nothing here resets them or fixes
 * an order of access.
 */
package com.ralverio.cn.svse.tongfang.config;

/**
 * @类描述 接口路径
 */
public class Global {


    /**
     * Mutable process-wide flag that starts true; nothing in this class writes it, so a change
     * made anywhere is seen by every reader.
     */
    public static boolean isInitAddress = true;
    /**
     * Mutable shared index that starts at 0 and keeps its last value for the life of the process
     * until some code resets it.
     */
    public static int currentPage = 0;

    /**
     * Result codes are 1 for success and 0 for failure; any other value matches neither constant.
     */
    public static final int SUCCESS_CODE = 1;

    public static final int FAIL_CODE = 0;

    public static final String PHONE = "000-00000000";

    public static final String IS_FIRST_IN = "IS_FIRST_IN";

    public static final String baseImgUrl = "https://shop.example/pic/";

    /**
     * Charset given by name, for APIs that take a name, such as URLEncoder.encode(s, encoding).
     */
    public static final String encoding = "UTF-8";

    /**
     * Path with a leading and trailing slash and no host or scheme.
     */
    public static final String PIC_PATH = "/ThunderHammer/Eogo/pic/";

    public static final String baseurl = "https://shop.example/egeoshop/m/mobile/";

    public static final String baseGoodsUrl = "https://shop.example/egeoshop/";

    public static final String baseaddress = baseurl + "/rest/";

    public static final String baseaddress1 = baseGoodsUrl + "m/mobile//rest/";

    /**
     * A full URL among bare names; payKey holds the identical string.
     */
    public static final String addressapi_zhifu = "https://shop.example/egeoPay/paySign.do";

    /**
     * From here on, the Post_ or Get_ prefix is only part of each name; the value is just the
     * endpoint name, with no slash or host.
     */
    public static final String addressapi_checkout_service = "checkoutService";

    public static final String Post_UpdateInfo = "updateInfo";

    public static final String Post_BuyCard = "buyVirtualCard";

    public static final String Get_billRechargeList ="billRechargeList";

    public static final String Post_mobileRecharge = "mobileRecharge";

    public static final String Post_transactionRecordCoin = "onePointTypePage";

    public static final String Post_checkMobileRecharge = "checkMobileRecharge";

    public static final String Post_retrievePassword = "retrievePassword";

    public static final String Post_virtualOrderDetail = "virtualGoodsOrderDetail";

    public static final String Post_resendVirtualCard = "resendVirtualCard";

    public static final String Post_TagUnreadCount = "tagGoodsUnreadCount";

    public static final String Post_SpecialNormalGoodsList = "specialNormalGoodsList";

    public static final String Post_TagGoodsCatList = "tagGoodsCatList";

    public static final String Post_UnreadPoint = "unreadPointChange";

    public static final String Post_MyIdle = "getMyIdle";

    public static final String Post_VerifyCode = "getVerifyCode";

    public static final String Get_AppInfo = "getStaticUrl";

    public static final String Post_getVerifyCode = "registerVerifyCode";//验证码

    public static final String Post_UserInfo = "getMyInfo";//用户信息

    public static final String Post_UpdateFace = "updateFace";

    public static final String Post_CardList = "cardList";

    public static final String Post_IdleList = "getIdleList";

    public static final String Post_UpdatePsaaword = "updatePassword";

    public static final String Post_Idle_Detail = "getIdleDetail";

    public static final String Post_Idle_delete = "deleteIdle";

    public static final String Post_Idle_close = "closeIdle";

    public static final String Post_Idle_Add = "addIdleInfo";

    /**
     * Reads face before its declaration. This works because face is a compile-time constant, so
     * the value is "/egeoshop/rest/upload/idle" and not a null prefix.
     */
    public static final String Post_Idle_Img = Global.face + "/rest/upload/idle";

    /**
     * Resolves the same way to "/egeoshop/rest/upload/member", a root-relative path with no host
     * part.
     */
    public static final String Post_Member = Global.face + "/rest/upload/member";

    public static final String Post_UpdateNickName = "updateNickName";

    public static final String Post_Login = "login";//登陆

    /**
     * Same value as Post_getVerifyCode, so both constants name one endpoint.
     */
    public static final String Post_RegisterCode = "registerVerifyCode";//短信验证码

    public static final String Post_Movement = "activityList";//活动

    public static final String Post_Tourism = "travelList";

    public static final String Post_MemberId = "memberId";

    public static final String Post_GoodsSpec = "getProductList";

    public static final String Get_GoodsDetailsInfo = "getGoodsDetailInfo";//商品详情

    public static final String Post_VirtualGoodsList = "virtualGoodsPageByCardId";

    public static final String Post_ShakeState = "actStatus";//查看摇一摇和抽奖的状态是否过期

    public static final String Post_MemberPoint = "getMemberPointList";//会员积分列表

    public static final String Post_PointDetailList = "getMemberPointDetailList";//会员积分明细列表

    public static final String Post_ShoppinCar_List = "getCartList";//购物车列表

    public static final String Post_Delete_Goods = "deleteCartItem";//购物车删除

    public static final String Post_CartGoods_UPDATE_Nub = "updateCartNum";//购物车数量修改

    public static final String Post_AddGoods_Cart = "addGoodsToCart";//添加至购物车

    public static final String Post_Confirm_Goods = "checkoutData";//确认订单

    public static final String Post_DlyAddressList = "getGeneratedDlyAddressList";//送货地址列表

    public static final String Post_MyDlyAddressList = "getMyDlyAddressList";//我的送货地址列表

    public static final String Post_WorkAddList = "getWorkAddressList";//工作地址列表

    public static final String Post_MyDlyAddress_Default = "updateDefaultAddress";//设置默认地址

    public static final String Post_OrderDateil = "getOrderDetailInfo";//订单详情

    public static final String Get_ReceiptType = "getReceiptTypeInfo";//发票类型

    public static final String Post_Order_PayPoint = "payByPoint";//积分支付

    public static final String Post_Order_GetList = "getOrderList";//订单列表

    public static final String Post_PayWay = "getpayInfo";//支付方式

    public static final String Post_AddShake = "addShakeList";//添加抽奖接口

    public static final String Post_Confirm_Wxpay = "checkPayStatus";//支付状态查询

    public static final String Post_PositionAddDlyAddress = "saveGeneratedDlyAddress";//保存送货地址

    public static final String Post_AreaData = "getRegionIdArrayByName";

    public static final String Post_DeleteDlyAddress = "deleteDlyAddress";//删除地址

    public static final String Post_AddDlyAddress = "addDlyAddress";//添加收货人信息接口

    public static final String Post_Cancle_Order = "cancleOrder";

    public static final String Post_Create_Order = "createOrder";

    public static final String Post_ChannelPoint = "getPointByTagId";

    public static final String Post_myActivityRecord = "myActivityRecord";

    public static final String Post_ActResult = "actResult";

    public static final String Posr_SeperatedPackInfo = "getSeperatedPackInfo";

    public static final String Post_ConfirmReceipt = "confirmReceipt";

    public static final String Post_CardBuyCode = "commonVerifyCode";

    public static final String Get_ServerTime = "getServerTime";

    public static final String Get_PlayBill = "getAdInfo";

    public static final String Get_HotSale_Goods = "getTagGoodsForFP";

    public static final String OperaGoods_List = "getOperaGoodsList";

    public static final String Get_Version = "getVersionInfo";

    public static final String Carousel_figure_list = "getcarouselList";

    public static final String Home_Lotice_list = "getNoticeList";

    public static final String Post_Logistics_info = "getOrderTraceList";

    public static final String Post_SubmitFeedback = "addFeedback";


    public static final String Channel_Tag_list = "getChannelTagList";

    public static final String Channel_Goods_List = "getChannelGoodsList";


    public static final String domain = "https://shop.example";

    /**
     * A compile-time constant, which is why Post_Idle_Img and Post_Member above can use it before
     * this line.
     */
    public static final String face = "/egeoshop";

    /**
     * From here, paths are relative, in the form segment/query|tran|biz/action, with no leading or
     * trailing slash.
     */
    public static final String basicData_query_dictInfo = "basicData/query/dictInfo";

    public static final String basicData_query_dlyAreaData = "basicData/query/dlyAreaData";

    public static final String checkout_query_initCheckoutData = "checkout/query/initCheckoutData";

    public static final String checkout_query_orderTotal = "checkout/query/orderTotal";

    public static final String member_tran_saveAddress = "member/tran/saveAddress";

    public static final String member_tran_deleteAddress = "member/tran/deleteAddress";

    public static final String member_query_myAddress = "member/query/myAddress";

    public static final String payment_tran_payByPoint = "payment/tran/payByPoint";

    public static final String member_query_point = "member/query/point";

    public static final String cart_query_list = "cart/query/list";

    public static final String cart_tran_deleteItem = "cart/tran/deleteItem";

    public static final String cart_biz_updateCartNum = "cart/biz/updateCartNum";

    public static final String cart_biz_addGoods = "cart/biz/addGoods";

    public static final String goods_query_baseInfo = "goods/query/baseInfo";

    public static final String order_tran_create = "order/tran/create";

    public static final String order_query_detail = "order/query/detail";

    public static final String goods_query_listByTag = "goods/query/listByTag";

    public static final String goods_query_listBannerTag = "goods/query/listBannerTag";

    public static final String order_tran_cancle = "order/tran/cancle";

    public static final String payment_query_checkPayStatus = "payment/query/checkPayStatus";

    public static final String order_query_myMobileOrder = "order/query/myMobileOrder";

    public static final String order_query_payInfo = "order/query/payInfo";

    public static final String member_query_headerInfo = "member/query/headerInfo";

    public static final String mobile_query_regMsgCode = "mobile/query/regMsgCode";

    public static final String member_biz_checkMobile = "member/biz/checkMobile";

    public static final String member_tran_registerByMobile = "member/tran/registerByMobile";

    public static final String member_tran_changePassword = "member/tran/changePassword";

    public static final String member_biz_checkName = "member/biz/checkName";

    public static final String member_tran_saveInfo = "member/tran/saveInfo";

    public static final String member_query_myInfo = "member/query/myInfo";

    public static final String member_tran_updateFace = "member/tran/updateFace";

    public static final String member_biz_loginByMobile = "member/biz/loginByMobile";

    public static final String mobile_query_appVersion = "mobile/query/appVersion";

    /**
     * Unlike its neighbours, this path starts with a slash, adds a /service/ segment and ends in
     * .do.
     */
    public static final String goods_query_productList = "/service/goods/query/productList.do";

    public static final String idle_query_list = "idle/query/list";
    public static final String idle_query_myIdle = "idle/query/myIdle";

    public static final String idle_query_detail = "idle/query/detail";

    public static final String idle_tran_delete = "idle/tran/delete";

    public static final String idle_tran_close = "idle/tran/close";

    public static final String idle_tran_save = "idle/tran/save";

    public static final String idle_query_editInfo = "idle/query/editInfo";

    public static final String comment_query_countInfo = "comment/query/countInfo";
    public static final String comment_query_list = "comment/query/list";
    public static final String comment_query_orderHistory = "comment/query/orderHistory";
    public static final String comment_tran_save = "comment/tran/save";
    public static final String service_comment_tran_save = "service/comment/tran/save";

    public static final String myComment_query_myComment = "myComment/query/myComment";
    public static final String myComment_biz_updateAnonymous = "myComment/biz/updateAnonymous";

    /**
     * Same endings as Post_Member and Post_Idle_Img, but without the face prefix, the rest segment
     * or the leading slash.
     */
    public final static String upload_member = "upload/member";
    public final static String upload_comment = "upload/comment";
    public final static String upload_idle = "upload/idle";


    /**
     * Chat URI built in three parts: webQQ_top + the target number + webQQ_tail; the number fills
     * the uin= parameter.
     */
    public final static String webQQ_top = "mqqwpa://im/chat?chat_type=crm&uin=";
    public final static String webQQ_tail = "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
    /**
     * Identical to addressapi_zhifu.
     */
    public static final String payKey = "https://shop.example/egeoPay/paySign.do";
    //格式化金额类型
    public static final String FORMAT_TYPE = "%.2f";

    /**
     * Fixed value 60; activationCount copies it once when the class loads.
     */
    public static final int count = 60;
    /**
     * Mutable counter that starts at 60; changing it never changes count, and nothing in this
     * class restores it.
     */
    public static int activationCount = count;

    public final static String ABOUT_EOGO_URL="https://shop.example/egeoshop/m/mobile//about.html";

    /**
     * Mutable shared flags that start false and true; nothing in this class writes them.
     */
    public static boolean isMyInfoAddressEdit = false;
    public static boolean checkBoxFlag = true;
}
