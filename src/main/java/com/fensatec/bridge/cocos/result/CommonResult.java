/*
 * Base result that starts in the failed state (ret -1, msg "fail"); defaultSuccess sets both
 * fields to their success values and returns this.
 */
package com.fensatec.bridge.cocos.result;

public class CommonResult {

	public interface Ret {
		int SUCCESS = 0;
		int FAIL = -1;
	}

	public interface Msg {
		String SUCCESS = "success";
		String FAIL = "fail";
	}

	public int ret = Ret.FAIL;
	public String msg = Msg.FAIL;

	public CommonResult defaultSuccess() {
		this.ret = Ret.SUCCESS;
		this.msg = Msg.SUCCESS;
		return this;
	}

}
