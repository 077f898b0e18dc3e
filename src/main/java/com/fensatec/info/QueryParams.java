/*
 * Request object for user-info queries, assembled through the nested Builder: callers add string
 * extras, choose a query type and attach a result callback, then call build. Its fields are final
 * and have only getters, but the extras map is the builder's own map, passed on by reference.
 */
package com.fensatec.info;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息查询参数类
 */
public class QueryParams {

    /**
     * 查询类型枚举
     */
    public enum QueryType {
        GET_FB_FRIENDS, // 获取FB好友信息
        GET_ZONE_REGION,

    }

    private final Map<String, String> extraParams; // 额外的参数map
    private final QueryType type; // 查询类型
    private final IFNQueryInfoCallback<?> callback; // 查询结果回调接口

    /**
     * Type and callback are taken from the builder at build time, and any left unset stay null.
     * The extras map is not copied, so extras added to the builder after build also show up here.
     */
    private QueryParams(Builder builder) {
        this.extraParams = builder.extraParams;
        this.type = builder.type;
        this.callback = builder.callback;
    }


    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public QueryType getType() {
        return type;
    }

    public IFNQueryInfoCallback<?> getCallback() {
        return callback;
    }

    /**
     * 用户信息查询参数构建类
     */
    public static class Builder {
        /**
         * Created empty in the constructor so addExtraParam needs no null check; adding a key
         * twice keeps only the later value.
         */
        private final Map<String, String> extraParams; // 额外的参数map
        private QueryType type; // 查询类型
        private IFNQueryInfoCallback<?> callback; // 查询结果回调接口

        public Builder() {
            this.extraParams = new HashMap<>();
        }

        /**
         * 添加参数
         *
         * @param key   参数名
         * @param value 参数值
         */
        public Builder addExtraParam(String key, String value) {
            this.extraParams.put(key, value);
            return this;
        }

        /**
         * 设置查询类型
         *
         * @param type 查询类型
         */
        public Builder setType(QueryType type) {
            this.type = type;
            return this;
        }

        /**
         * 设置查询结果回调
         *
         * @param callback 查询结果回调接口
         */
        public Builder setSDKInfoCallback(IFNQueryInfoCallback<?> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Nothing is validated, so a type or callback that was never set arrives as null. A
         * builder can be built more than once, and all results share its extras map.
         */
        public QueryParams build() {
            return new QueryParams(this);
        }
    }
}
