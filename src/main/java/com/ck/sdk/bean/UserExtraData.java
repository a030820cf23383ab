package com.ck.sdk.bean;

/**
 * 游戏提交的用户扩展数据，原样交给渠道
 */
public class UserExtraData {
}
