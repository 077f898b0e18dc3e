/*
 * Ad result whose success overloads call defaultSuccess and then overwrite msg or set isEnd,
 * returning the same object so calls can be chained.
 */
package com.fensatec.bridge.cocos.result;

public class AdResult extends CommonResult{
    public Boolean isEnd = false;

    public AdResult success(String msg){
        defaultSuccess();
        this.msg = msg;
        return this;
    }

    public AdResult success(boolean isEnd){
        defaultSuccess();
        this.msg = Msg.SUCCESS;
        this.isEnd = isEnd;
        return this;
    }
}
