/*
 * Holds a market type and string extras, built through the nested Builder, whose setters return
 * the builder so calls can be chained. build passes the builder to the private constructor, the
 * only way to create an instance.
 */
package com.fensatec.market;

import java.util.HashMap;
import java.util.Map;

public class MarketParams {
    public enum MarketType{
        GOOGLE_PLAY,TWITTER,SAMSUNG
    }

    private final Map<String,String> extraParams;
    private final MarketType marketType;
    private MarketParams(Builder builder){
        this.extraParams = builder.extraParams;
        this.marketType = builder.marketType;
    }

    /**
     * Returns null for a key that was never added.
     */
    public String getExtraParam(String key){
        return extraParams.get(key);
    }

    public MarketType getMarketType() {
        return marketType;
    }

    public static class Builder{
        private final Map<String,String> extraParams = new HashMap<String, String>();
        /**
         * Stays null if setMarketType is never called.
         */
        private MarketType marketType;

        public Builder addExtraParam(String key,String value){
            // Adding an existing key replaces its earlier value.
            extraParams.put(key, value);
            return this;
        }

        public Builder setMarketType(MarketType marketType) {
            this.marketType = marketType;
            return this;
        }

        public MarketParams build()
        {
            return new MarketParams(this);
        }
    }

}
