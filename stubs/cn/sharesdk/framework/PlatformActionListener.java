package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's result listener.
 */
public interface PlatformActionListener {
    /**
     * ShareSDK's listener also has onComplete and onError.
     */
    void onCancel(Platform platform, int action);
}
