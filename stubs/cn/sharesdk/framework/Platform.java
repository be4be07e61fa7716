package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Plain stand-in for a ShareSDK platform: no client app opens; share(..) keeps the params it is
 * handed and answers the listener "cancelled", the answer of a share the user backed out of.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    /**
     * The last params handed to share(..), as the client app would have shown them.
     */
    public ShareParams lastShared;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShared = params;
        if (listener != null) {
            // This stub always calls onCancel; ShareSDK's Platform also reports onComplete or
            // onError, depending on how the share turns out.
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    /**
     * What to share, kept by key ("title", "text", "imageUrl", "url", "shareType").
     */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }
}
