/*
 * Carries an action type plus string extras, assembled through the nested Builder and read back
 * through getters.
 */
package com.fensatec.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformParams {

    private final Map<String, String> extraParams;
    private final ActionType actionType;

    private PlatformParams(Builder builder) {
        // Takes the builder's map by reference, so extras added to the same builder after build()
        // also appear in objects already built.
        this.extraParams = builder.extraParams;
        this.actionType = builder.actionType;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public static class Builder {
        private final Map<String, String> extraParams = new HashMap<>();
        /**
         * Left null unless setActionType is called; build() does not check it.
         */
        private ActionType actionType;

        public Builder addExtraParam(String key, String value) {
            extraParams.put(key, value);
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public PlatformParams build() {
            return new PlatformParams(this);
        }
    }

    public enum ActionType {
        SHOW,
        HIDE,
        WINDOW_PAGE
    }

}
