package com.evdeno.lefun.observers;

/***
 * 观察者事件
 */
public enum ObjType {
    /***
     * 未绑定设备
     */
    UNBOUND_DEVICE,
    /***
     * 显示弹框
     */
    SHOW_LOADING,
    /***
     * 隐藏弹框
     */
    HIDE_LOADING,
    /***
     * 获取电量
     */
    GET_BATTERY,
    /***
     * 设备连接中
     */
    BLE_CONNING,
    /***
     * 设备已连接
     */
    BLE_CONNECTED,
    /***
     * 设备断开连接
     */
    BLE_DISCONNECT,
    /***
     * 开始同步数据
     */
    START_SYNC_DATA,
    /***
     * 结束同步数据
     */
    END_SYNC_DATA,
    /***
     * 获取天气
     */
    GET_WEATHER,
    /***
     * 获取页面分享信息大小
     */
    GET_DEVICE_SIZE,

    /***
     * 获取心率数据
     */
    GET_HR_DATA,
    /***
     * 获取血氧数据
     */
    GET_BO_DATA,
    /***
     * 获取血压数据
     */
    GET_BP_DATA,
    /***
     * 获取当前城市信息
     */
    GET_LOCATION_CITY,

    /***
     * 更新运动计划信息
     */
    UPDATE_PLAN,

    /***
     * 运动结束
     */
    END_SPORT,

    /***
     * 更新设备端歩数数据
     */
    UPDATE_STEP_DATA,
    /***
     * 更新单位信息
     */
    UPDATE_UNIT,
    /***
     * 测量失败、测量中
     */
    MEASURE_FAILURE,
    /***
     * 摄像头键
     */
    CAMERA_FAILURE,
    /***
     * 支付成功
     */
    PAY_SUCCESS,
    /***
     * 支付失败
     */
    PAY_FAILURE,
    /***
     * 支付完成
     */
    PAY_COMPLETE,
    /**
     * 创建支付订单
     */
    CREATE_ORDER,

    /**
     * 取消支付订单
     */
    CANCEL_ORDER,
    /***
     * 登录成功
     */
    LOGIN_SUCCESS,
    /***
     * 刷新用户信息
     */
    REFRESH_USER_INFO,
    /***
     * 无网络链接
     */
    NOT_NET_CONN,
    /***
     * 远程服务器异常
     */
    REMOTE_SERVER_EXCEPTION,
    /***
     * 微信登录
     */
    WECHAT_LOGIN,

    /***
     * 关闭查找手机弹框
     */
    END_FIND_PHONE,

    /***
     * 刷新首页商品信息
     */
    REFRESH_PAGE_RECOMMEND

}
