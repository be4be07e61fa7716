package cn.sharesdk.tencent.weibo;

/**
 * Stand-in for ShareSDK's Tencent Weibo platform: its name.
 */
public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
