/*
 * Holder for a return code and a boxed isEnd flag, both set by the constructor.
 */
package com.fensatec.bridge.cocos.result;

public class RewardVideoResult {
    public int ret = -1;
    public Boolean isEnd = false;
    public RewardVideoResult(int ret, Boolean isEnd){
        this.ret = ret;
        this.isEnd = isEnd;
    }
}
