/*
 * Gathers app-wide constants: the server address, the avatar path built from it, default screen
 * size, and fixed key strings for list items and message attributes.
 */
package com.beldera.app;

public class Constant {
    
    // 服务器地址,取自系统属性 beldera.server
    public static final String SERVER = System.getProperty("beldera.server", "http://203.0.113.10:8080");
    
    // 头像根路径
    public static final String URL_Avatar = Constant.SERVER + "/campus/upload/";
    
    public static int width =720;
	public  static int height = 1280;
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    // 消息扩展属性
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
