package com.landelin.ygtool.bill;

import com.landelin.ygtool.activity.pay.component.model.KeyLibs;
import com.landelin.ygtool.model.BaseCapitalInfoModel;
import com.landelin.ygtool.model.BondAccountInfo;
import com.landelin.ygtool.model.CollectionModel;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.model.DoalipayModel;
import com.landelin.ygtool.model.DynamicKey;
import com.landelin.ygtool.model.MalletInfoModel;
import com.landelin.ygtool.model.PackageModel;
import com.landelin.ygtool.model.RedPacketsModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseAsyncTask;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.sdk.net.RequestConfig;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.Logger;
import java.util.Map;

/**
 * Every request method here follows one pattern. It creates a new BaseAsyncTask bound to the
 * caller's callback, starts from the shared parameters of buildCommonParams, adds the endpoint's
 * own fields, picks a response type and executes. Nothing is returned, so results reach the caller
 * only through the callback. Parameters are not checked, and a null value shows up in the log line
 * as the text null.
 */
public class ProtocolBill implements StoragePaths {
  private static ProtocolBill instance;

  /**
   * 供应商——商品详情
   */
  public void getGoodsDetails(ProcotolCallBack callBack,String goods_id){
    Logger.logErrorMessage("供应商——商品详情","goods_id:"+goods_id+";");
    // Each call gets its own task. A task is never shared between requests in this class.
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    // Endpoint fields are put after the common parameters, so a key with the same name replaces
    // the common value for this request only.
    data.put("goods_id",goods_id);
    RequestConfig requestConfig=createRequestConfig("rq_showgoods_details");
    requestConfig.setCls(CommodityModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/showgoods_details");
    asyncTask.execute(requestConfig);
  }

  /**
   * 根据选中规格获取套餐包
   */
  public void getGoodsPackage(ProcotolCallBack callBack,String goods_id,String goods_info,String spe_value_ids){
    Logger.logErrorMessage("供应商——根据选中规格获取套餐包","goods_id:"+goods_id+";goods_info:"+goods_info+";spe_value_ids:"+spe_value_ids+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("goods_id",goods_id);
    data.put("goods_info",goods_info);
    data.put("spe_value_ids",spe_value_ids);
    RequestConfig requestConfig=createRequestConfig("rq_get_goods_package");
    // The response type is set with setElement here, not setCls as in getGoodsDetails. Keep the
    // same setter if the model class changes.
    requestConfig.setElement(PackageModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Merchant/get_goods_package");
    asyncTask.execute(requestConfig);
  }

  /**
   * 商品详情——用户收藏商品
   */
  public void collectGoods(ProcotolCallBack callBack,String userid,String goods_id,String type_id){
    Logger.logErrorMessage("供应商——商品详情——用户收藏商品","userid:"+userid+";goods_id:"+goods_id+";type_id:"+type_id+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("goods_id",goods_id);
    data.put("type_id",type_id);
    RequestConfig requestConfig=createRequestConfig("rq_users_goods_collection");
    // Object.class is used where the caller needs no typed model from this response.
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//user/users_goods_collection");
    asyncTask.execute(requestConfig);
  }

  /**
   * 判断是否收藏
   */
  public void isGoodsCollected(ProcotolCallBack callBack,String user_id,String goods_id){
    Logger.logErrorMessage("判断是否收藏","user_id:"+user_id+";goods_id:"+goods_id+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("user_id",user_id);
    data.put("goods_id",goods_id);
    RequestConfig requestConfig=createRequestConfig("rq_goods_collection_users");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//user/goods_collection_users");
    asyncTask.execute(requestConfig);
  }

  /**
   * 查询收藏商品
   */
  public void getCollectedGoods(ProcotolCallBack callBack,String userid){
    Logger.logErrorMessage("查询收藏商品","userid:"+userid+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    RequestConfig requestConfig=createRequestConfig("rq_goods_collection");
    // The response type uses setElement with CollectionModel. Switching to setCls would change how
    // the response type is declared for this request.
    requestConfig.setElement(CollectionModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//user/goods_collection");
    asyncTask.execute(requestConfig);
  }

  /**
   * 联系人——获得我的联系人
   */
  public void getContacts(ProcotolCallBack callBack,String uid){
    Logger.logErrorMessage("联系人——获得我的联系人","uid:"+uid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("uid",uid);
    RequestConfig requestConfig=createRequestConfig("rq_linkman_all");
    // The contacts response is declared through setElement with UserModel. addOrder and
    // bindWithdrawMethod use setCls with the same class.
    requestConfig.setElement(UserModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/User/atten");
    asyncTask.execute(requestConfig);
  }

  /**
   * 获得动态秘钥以及房间号（加入频道DynamicKey）
   */
  public void getDynamicKey(ProcotolCallBack callBack,String uid,String channel){
    Logger.logErrorMessage("联系人——获得动态秘钥以及房间号（加入频道DynamicKey）",";uid:"+uid+"channel"+channel);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("uid",uid);
    data.put("channel",channel);
    RequestConfig requestConfig=createRequestConfig("rq_getdynamic");
    requestConfig.setCls(DynamicKey.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/Alpush/MediaChannelKey");
    asyncTask.execute(requestConfig);
  }

  /**
   * 改变货物状态和订单状态
   * 发货、收货（订单完成）、退货
   */
  public void deliverGoods(ProcotolCallBack callBack,String order_sn){
    // Only order_sn is sent. No field here chooses between shipping, receipt or return, so the
    // caller cannot select the state change through this method.
    Logger.logErrorMessage("改变货物状态和订单状态发货、收货（订单完成）、退货",";order_sn:"+order_sn);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    RequestConfig requestConfig=createRequestConfig("rq_deliver_goods");
    // The response is declared as a plain String rather than a model class, so the callback
    // receives it unmapped to any model.
    requestConfig.setCls(String.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/deliver_goods");
    asyncTask.execute(requestConfig);
  }

  /**
   * 确认收货
   */
  public void confirmReceipt(ProcotolCallBack callBack,String userid,String order_sn,String pay_password){
    // The payment password is written to the log as *** while the real value still goes into the
    // request map below. Keep that split when adding fields to the log line.
    Logger.logErrorMessage("确认收货","userid:"+userid+";order_sn:"+order_sn+";pay_password:***;");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_sn",order_sn);
    data.put("pay_password",pay_password);
    RequestConfig requestConfig=createRequestConfig("rq_confirm");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/confirm");
    asyncTask.execute(requestConfig);
  }

  /**
   * 支付——微信——生成统一下单的xml
   */
  public void createWechatOrderXml(ProcotolCallBack callBack,String userid,String order_id,String out_trade_no,String spbill_create_ip,String pay_type,String type,String money,String sum_months,String businessid,String sum_type,String plat_version){
    Logger.logErrorMessage("支付——微信——生成统一下单的xml","userid:"+userid+";order_id:"+order_id+";out_trade_no:"+out_trade_no+";spbill_create_ip:"+spbill_create_ip+";pay_type:"+pay_type+";type:"+type+";money:"+money+";sum_months:"+sum_months+";businessid:"+businessid+";sum_type:"+sum_type+";plat_version:"+plat_version);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_id",order_id);
    data.put("out_trade_no",out_trade_no);
    data.put("spbill_create_ip",spbill_create_ip);
    data.put("pay_type",pay_type);
    data.put("type",type);
    data.put("sum_months",sum_months);
    data.put("businessid",businessid);
    data.put("sum_type",sum_type);
    data.put("plat_version",plat_version);
    RequestConfig requestConfig=createRequestConfig("rq_unifiedorder_xml");
    // setCls(Object.class) is kept alongside setNeedParse(false) below, so a response class is
    // still declared even though the body is not parsed.
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    // the response is raw XML, not JSON
    requestConfig.setNeedParse(false);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Wechat/unifiedorder_xml");
    asyncTask.execute(requestConfig);
  }
  /**
   * 支付——余额支付
   */
  public void addOrder(ProcotolCallBack callBack,String userid,String order_id,String out_trade_no,String pay_type,String type,String money,String sum_months,String businessid,String sum_type,String pay_password){
    // The payment password is masked in the log in the same way. Every other argument, including
    // money, is logged as passed.
    Logger.logErrorMessage("支付——余额支付","userid:"+userid+";order_id:"+order_id+";out_trade_no:"+out_trade_no+";pay_type:"+pay_type+";type:"+type+";money:"+money+";sum_months:"+sum_months+";businessid:"+businessid+";sum_type:"+sum_type+";pay_password:***");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_id",order_id);
    data.put("out_trade_no",out_trade_no);
    data.put("pay_type",pay_type);
    data.put("type",type);
    // money is forwarded as the caller's string. Any formatting, such as decimal places, has to be
    // done before this call.
    data.put("money",money);
    data.put("sum_months",sum_months);
    data.put("businessid",businessid);
    data.put("sum_type",sum_type);
    data.put("pay_password",pay_password);
    RequestConfig requestConfig=createRequestConfig("rq_balance_payment");
    requestConfig.setCls(UserModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Wechat/balance_payment");
    asyncTask.execute(requestConfig);
  }
  /**
   * 支付状态的验证和取消当前支付状态
   */
  public void checkPaymentStatus(ProcotolCallBack callBack,String order_sn,String out_trade_no,String pay_dest_type,String pay_dest_sub_type,String status){
    Logger.logErrorMessage("支付——支付状态的验证和取消当前支付状态","order_sn:"+order_sn+";out_trade_no:"+out_trade_no+";pay_dest_type:"+pay_dest_type+";pay_dest_sub_type:"+pay_dest_sub_type+";status:"+status);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    data.put("out_trade_no",out_trade_no);
    data.put("pay_dest_type",pay_dest_type);
    data.put("pay_dest_sub_type",pay_dest_sub_type);
    // status is passed through untouched. This method itself does not decide whether the call
    // verifies or cancels the payment.
    data.put("status",status);
    RequestConfig requestConfig=createRequestConfig("rq_check_cancel");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Alipay/check_cancel");
    asyncTask.execute(requestConfig);
  }
    /**
     * 支付宝支付定金和付款
     */
    public void payWithAlipay(ProcotolCallBack callBack,String pay_dest_type,String pay_dest_sub_type,String order_id,String out_trade_no){
        // partner and service are read from KeyLibs at call time rather than passed in, so every
        // Alipay request from this class carries the same pair. Both values also appear in the log
        // line.
        Logger.logErrorMessage("支付——支付宝支付定金和付款","partner:"+KeyLibs.ali_partner+";service:"+KeyLibs.ali_service+";pay_dest_type:"+pay_dest_type+";pay_dest_sub_type:"+pay_dest_sub_type+";order_id:"+order_id+";out_trade_no:"+out_trade_no);
        BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
        Map<String,String> data=buildCommonParams();
        data.put("partner",KeyLibs.ali_partner);
        data.put("service",KeyLibs.ali_service);
        data.put("pay_dest_type",pay_dest_type);
        data.put("pay_dest_sub_type",pay_dest_sub_type);
        data.put("order_id",order_id);
        data.put("out_trade_no",out_trade_no);
        RequestConfig requestConfig=createRequestConfig("rq_doalipay");
        requestConfig.setCls(DoalipayModel.class);
        requestConfig.setData(data);
        requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//Alipay/doalipay");
        asyncTask.execute(requestConfig);
    }

  /**
   * 订单号生成
   */
    public void generateOrderSn(ProcotolCallBack callBack,String userid,String pay_dest_type,String pay_dest_sub_type,String quantity,String amount){
        Logger.logErrorMessage("支付——订单号生成",";userid:"+userid+";pay_dest_type:"+pay_dest_type+";pay_dest_sub_type:"+pay_dest_sub_type+";quantity"+quantity+";amount:"+amount);
        BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
        Map<String,String> data=buildCommonParams();
        data.put("userid",userid);
        data.put("pay_dest_type",pay_dest_type);
        data.put("pay_dest_sub_type",pay_dest_sub_type);
        // quantity and amount are sent as given strings. This method does no arithmetic, so the
        // caller is responsible for checking that they agree.
        data.put("quantity",quantity);
        data.put("amount",amount);
        RequestConfig requestConfig=createRequestConfig("rq_generate_order_sn");
        requestConfig.setCls(Object.class);
        requestConfig.setData(data);
        requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/Material/buy_member");
        asyncTask.execute(requestConfig);
    }


  /**
   * 定金生成
   */
  public void createDepositOrder(ProcotolCallBack callBack,String userid,String orderid){
    Logger.logErrorMessage("支付——定金生成",";userid:"+userid+";orderid:"+orderid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("orderid",orderid);
    RequestConfig requestConfig=createRequestConfig("rq_deposit_order");
    // The deposit response is mapped to CommodityOrderModel, the same order model a caller would
    // expect from an order request.
    requestConfig.setCls(CommodityOrderModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/deposit_order");
    asyncTask.execute(requestConfig);
  }
  /**
   * 用户钱包信息
   */
  public void getWalletInfo(ProcotolCallBack callBack,String userid,String username){
    Logger.logErrorMessage("用户钱包信息",";userid:"+userid+";username:"+username);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("username",username);
    RequestConfig requestConfig=createRequestConfig("rq_user_wallet_info");
    // The wallet response type is MalletInfoModel, spelled as the class is named.
    requestConfig.setCls(MalletInfoModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/User/wallet_info");
    asyncTask.execute(requestConfig);
  }
  /**
   * 提现请求
   */
  public void requestWithdrawal(ProcotolCallBack callBack,String userid,String pay_id,String pay_way_type,String amount,String pay_password){
    // The password is masked here too. The amount is logged and sent exactly as the caller's
    // string, with no parsing, rounding or range check in this method.
    Logger.logErrorMessage("提现请求",";userid:"+userid+";pay_id:"+pay_id+";pay_way_type:"+pay_way_type+";amount:"+amount+";pay_password:***");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("pay_id",pay_id);
    data.put("pay_way_type",pay_way_type);
    data.put("amount",amount);
    data.put("pay_password",pay_password);
    RequestConfig requestConfig=createRequestConfig("rq_deposit_request");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/User/withdraw_request");
    asyncTask.execute(requestConfig);
  }
  /**
   * 绑定提现方式
   */
  public void bindWithdrawMethod(ProcotolCallBack callBack,String userid, String username, String type_id, String receive_code, String account, String name, String deposit_bank, String bank_branch, String account_type){
    Logger.logErrorMessage("绑定提现方式","userid:" + userid + ";username:" + username + ";type_id：" + type_id + ";receive_code：" + receive_code + ";account：" + account + ";name：" + name + ";deposit_bank：" + deposit_bank + ";bank_branch：" + bank_branch + ";account_type：" + account_type);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("username",username);
    data.put("type_id",type_id);
    data.put("receive_code",receive_code);
    data.put("account",account);
    data.put("name",name);
    data.put("deposit_bank",deposit_bank);
    data.put("bank_branch",bank_branch);
    data.put("account_type",account_type);
    RequestConfig requestConfig=createRequestConfig("rq_bind_deposit_way");
    requestConfig.setCls(UserModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/material/bind_payment");
    asyncTask.execute(requestConfig);
  }
  /**
   * 显示提现方式
   */
  public void getWithdrawMethod(ProcotolCallBack callBack,String userid,String type_id){
    Logger.logErrorMessage("显示提现方式",";userid:"+userid+";type_id:"+type_id);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("type_id",type_id);
    RequestConfig requestConfig=createRequestConfig("rq_get_deposit_account_info");
    // The response type is declared through setElement, unlike most payment-related calls in this
    // class.
    requestConfig.setElement(BondAccountInfo.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index/material/show_payment");
    asyncTask.execute(requestConfig);
  }

  /**
   * 获取用户资金明细
   */
  public void getCapitalDetails(ProcotolCallBack callBack,String userid){
    Logger.logErrorMessage("获取用户资金明细",";userid:"+userid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    RequestConfig requestConfig=createRequestConfig("rq_get_user_capital_info");
    // The capital details response is mapped to a single BaseCapitalInfoModel object through
    // setCls.
    requestConfig.setCls(BaseCapitalInfoModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//User/user_tradedetail");
    asyncTask.execute(requestConfig);
  }

  /**
   * 返现红包
   */
  public void getRedPacket(ProcotolCallBack callBack,String userid,String order_sn,String pay_dest_type,String type){
    Logger.logErrorMessage("返现红包",";userid:"+userid+";order_sn:"+order_sn+";pay_dest_type:"+pay_dest_type+";type:"+type);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    data.put("order_sn",order_sn);
    data.put("pay_dest_type",pay_dest_type);
    data.put("type",type);
    RequestConfig requestConfig=createRequestConfig("rq_red_packet");
    // The red packet response is mapped to RedPacketsModel, the same type selectRedPacket uses, so
    // both can share handling code in the callback.
    requestConfig.setCls(RedPacketsModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/red_packet");
    asyncTask.execute(requestConfig);
  }

  /**
   * 拆红包
   */
  public void openRedPacket(ProcotolCallBack callBack,String order_sn,String id){
    Logger.logErrorMessage("拆红包",";order_sn:"+order_sn+";id:"+id);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    data.put("id",id);
    RequestConfig requestConfig=createRequestConfig("rq_open_red");
    // As with deliverGoods, the response type is a plain String and not RedPacketsModel, unlike
    // the other two red packet calls.
    requestConfig.setCls(String.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/open_red");
    asyncTask.execute(requestConfig);
  }
  /**
   * 查询红包
   */
  public void selectRedPacket(ProcotolCallBack callBack,String order_sn,String userid){
    Logger.logErrorMessage("查询红包",";order_sn:"+order_sn+";userid:"+userid);
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("order_sn",order_sn);
    data.put("userid",userid);
    RequestConfig requestConfig=createRequestConfig("rq_select_red");
    requestConfig.setCls(RedPacketsModel.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//material/select_red");
    asyncTask.execute(requestConfig);
  }
  /**
   * 添加好友
   */
  public void addContact(ProcotolCallBack callBack,String userid,String bind_user_id){
    Logger.logErrorMessage("添加好友","userid:"+userid+";bind_user_id:"+bind_user_id+";");
    BaseAsyncTask asyncTask=new BaseAsyncTask(callBack);
    Map<String,String> data=buildCommonParams();
    data.put("userid",userid);
    // Both ids are forwarded as given. The method does not stop a user from passing their own id
    // as bind_user_id.
    data.put("bind_user_id",bind_user_id);
    RequestConfig requestConfig=createRequestConfig("rq_add_contacts");
    requestConfig.setCls(Object.class);
    requestConfig.setData(data);
    requestConfig.setWebAddress("https://api.shop.example/appv41/api/public/index.php/index//User/add_contacts");
    asyncTask.execute(requestConfig);
  }
}
