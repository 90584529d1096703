/*
 * Maps English status keys to the Chinese messages shown to users. A single instance is built
 * eagerly when the class loads. Its constructor fills a HashMap once through init, and after that
 * callers only read the map through getCode. Lookup uses the exact, case-sensitive key, so a
 * status that isn't listed yields null and the caller must supply its own fallback text.
 */
package com.ralverio.cn.svse.tongfang.config;

import java.util.HashMap;
import java.util.Map;

/**
 * @类描述 用户处理接口的状态码与对应消息封装
 */
public class CodeRevertMap {
    /**
     * Key is the status text and value is the message; the map is filled only in init and the code
     * shown never changes it afterwards.
     */
    private Map<String,String> codeMap;
    /**
     * Created during class initialization, so the map is complete before getInstance can hand it
     * out; the private constructor keeps this the only instance.
     */
    private static CodeRevertMap instance = new CodeRevertMap();

    private CodeRevertMap(){
        codeMap = new HashMap<String,String>();
        init();
    }
    public static CodeRevertMap getInstance(){
        return instance;
    }
    /**
     * Several keys are put more than once, and HashMap.put replaces the earlier value, so the last
     * put for a key decides what getCode returns.
     */
    private void init(){

        codeMap.put("username or password null","用户名或密码为空");
        codeMap.put("username or password wrong","用户名或密码错误");
        codeMap.put("failed", "数据操作错误,请求失败");
        codeMap.put("username format 6-20", "用户名的长度为6-20个字符");
        codeMap.put("username existed", "用户名已经使用");
        codeMap.put("no agree license","同意注册协议才可以注册");
        codeMap.put("username format 6-20", "用户名的长度为6-20个字符");
        codeMap.put("have special char", "用户名中不能包含@等特殊字符");
        codeMap.put("email null", "注册邮箱不能为空");
        codeMap.put("email format wrong", "注册邮箱格式不正确");
        codeMap.put("email regsitered", "此邮箱已经注册过");
        codeMap.put("password null", "密码不能为空");
        codeMap.put("username existed", "用户名已经使用");
        codeMap.put("validate code wrong", "验证码错误");
        codeMap.put("password format 6-16", "密码的长度为6-16个字符");
        codeMap.put("mobile format wrong", "手机号码格式不正确");
        codeMap.put("mobile regsitered", "此手机号码已经注册过");
        codeMap.put("code expire", "验证码失效");
        codeMap.put("code wrong", "短信验证码错误");
        codeMap.put("mobile wrong", "手机号码不正确");
        codeMap.put("code null","验证码为空");
        codeMap.put("username like mobile","用户名不能为1开头的11位数字");
        codeMap.put("mobile not match","请重新获取验证码");
        codeMap.put("send failed", "发送短信失败");
        codeMap.put("user no login", "用户未登陆");
        codeMap.put("product null", "添加产品不存在");
        codeMap.put("store not enough", "产品库存不足");
        codeMap.put("cart null", "购物车不存在");
        codeMap.put("user no login", "用户未登陆");
        codeMap.put("cartId null", "商品购物车ID为空");
        codeMap.put("user no login","用户未登陆");
        codeMap.put("failed", "数据操作错误,请求失败");
        codeMap.put("store not enough", "商品库存不足");
        codeMap.put("cart null", "购物车不存在");
        codeMap.put("product null", "添加商品不存在");
        codeMap.put("user no login","用户未登陆");
        codeMap.put("user no login","用户未登陆");
        codeMap.put("dly null", "未选择快递方式");
        codeMap.put("payment null", "未选择支付方式");
        codeMap.put("address null", "未选择收货人信息");
        codeMap.put("remark too long","备注最大长度为1000个字符");
        codeMap.put("cart empty","购物中已无此商品");
        codeMap.put("tag not only","商品类型不唯一");
        codeMap.put("store not enough","商品库存不足");
        // This is the last put for "user no login", so it overrides all four earlier entries and
        // that key now reports a login from another device.
        codeMap.put("user no login","用户其他设备登录");
        codeMap.put("old password format 6-16", "旧密码长度为6-16个字符");
        codeMap.put("new password format 6-16", "新密码长度为6-16个字符");
        codeMap.put("old password wrong", "原始密码不正确");
        codeMap.put("new password not match", "两次输入密码不一致");
        codeMap.put("mobile wrong", "手机号码不正确");
        codeMap.put("code null", "验证码为空");
        codeMap.put("send failed", "发送短信失败");
        codeMap.put("mobile null", "手机号码为空");
        codeMap.put("point not enough", "关爱币不足");
        // Replaces both earlier "product null" values, so lookups get the delisted-goods message.
        codeMap.put("product null", "商品已下架");
        codeMap.put("order cant pay", "订单不能重复支付");
        codeMap.put("cart is expire please clear it", "活动已结束");
        codeMap.put("email not exist", "邮件地址不存在");
        codeMap.put("email too long", "邮件地址超长");
        codeMap.put("app version wrong","APP登录错误");
        codeMap.put("user frozen","账户被冻结");
        codeMap.put("user deleted","账户被注销");
        codeMap.put("user not exist","用户不存在");
        codeMap.put("mobile used","手机号码已存在");
        // This key ends with a space, so it matches only that exact text; the same words without
        // the space are added as a separate key below.
        codeMap.put("buy virtual card fail ","库存暂时不足，请过会儿再来看看吧~");
        codeMap.put("recharge fail","库存暂时不足，请过会儿再来看看吧~");
        codeMap.put("operation too frequent","操作过于频繁");
        codeMap.put("buy virtual card fail","库存暂时不足，请过会儿再来看看吧~");
        codeMap.put("product not find","商品已下架");
        codeMap.put("user expired","登录状态过期,请重新登录");
    }

    /**
     * Returns the listed message, or null for a null or unlisted key; for example getCode("code
     * expire") returns 验证码失效, but getCode("Code expire") returns null because matching is
     * case-sensitive.
     */
    public String getCode(String key){
        return codeMap.get(key) == null ? null : codeMap.get(key);
    }
}
