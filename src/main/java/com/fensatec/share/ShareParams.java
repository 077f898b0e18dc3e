/*
 * Carries one share request, built through the nested Builder. The builder collects a share
 * channel, a scene id, a callback and string extras, and build hands them to the private
 * constructor. Fields that are never set stay null, and the extras map stays empty.
 */
package com.fensatec.share;

import java.util.HashMap;
import java.util.Map;

public class ShareParams {

    public enum ShareType {
        LINE_SHARE,
        FACEBOOK_SHARE,
        NATIVE_SHARE,
        MESSAGE_SHARE,
    }

    private final Map<String, String> extraParams;
    private final ShareType shareType;
    private final String sceneId;
    private final IFNShareCallback callback;

    private ShareParams(Builder builder) {
        // The builder's map is passed on as is, not copied, so adding extras on the same builder
        // after build also changes the built object.
        this.extraParams = builder.extraParams;
        this.shareType = builder.shareType;
        this.sceneId = builder.sceneId;
        this.callback = builder.callback;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public IFNShareCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private final Map<String, String> extraParams = new HashMap<>();
        private ShareType shareType;
        private String sceneId;
        private IFNShareCallback callback;

        public Builder addExtraParam(String name, String value) {
            // A duplicate name overwrites the earlier value, so the last value added for a name
            // wins.
            extraParams.put(name, value);
            return this;
        }

        public Builder setShareType(ShareType shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setShareCallback(IFNShareCallback shareCallback) {
            this.callback = shareCallback;
            return this;
        }

        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}
