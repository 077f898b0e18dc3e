/*
 * Tracks the payment currently in progress as a lazily created singleton that FNOrderMgr updates.
 * startNewPay refuses to start while the previous payment is unfinished and at most one second
 * old; otherwise it records the order, the start time and PAY_INTERFACE status and clears both
 * ids.
 */
package com.fensatec.purchase;

import android.util.Log;

public class FNOrderResult {
	private static String Tag = "FNContext";
    
    private static volatile FNOrderResult smInstance;
	public FNOrderInfo info;
	public PayStatus status;
	public String payMethod;
	public String orderid;
	public String payId;
	/**
	 * Zero before the first payment, so the time test in canPay passes then.
	 */
	private long startTime;

	private FNOrderResult() {
        this.info = new FNOrderInfo();
    }

	public boolean startNewPay(FNOrderInfo orderInfo) {
        if(!canPay()) {
			return false;
		}
		this.info = orderInfo;
		this.startTime = System.currentTimeMillis();
		this.status = PayStatus.PAY_INTERFACE;
		this.orderid = "";
		this.payId = "";
		return true;
	}

	public void Canceled() {
		this.status = PayStatus.CANCELED;
	}

    private void resetData() {
        this.info = new FNOrderInfo();
        this.status = PayStatus.PAY_INTERFACE;
        this.orderid = "";
        this.startTime = 0;
        this.payId = "";
    }

    public static FNOrderResult getInstance() {
		if(smInstance == null) {
            synchronized (FNOrderResult.class) {
                if (smInstance == null) {
                    smInstance = new FNOrderResult();
                }
            }
        }
		return smInstance;
	}
	
	public boolean isFinished() {
		// No payment has been started yet
		if(this.status == null) {
			Log.d(Tag, "isFinished null");
			return true;
		}
		// Only these four statuses end a payment; any other, such as PAYING, counts as still
		// running.
		switch (this.status) {
		case SUCCESS:
		case CONFIRM_FAILED:
		case PAY_FAILED:
		case CANCELED:
			return true;
		default:
			return false;
		}
    }

    public boolean isSuccess() {
        return this.status == PayStatus.SUCCESS;
    }
	
	/**
	 * Elapsed-time escape: a payment started at t=5000 and still PAYING blocks a new one at t=5800
	 * but not at t=6001.
	 */
	public boolean canPay() {
	    return isFinished() || System.currentTimeMillis() - this.startTime > 1*1000;
    }


	public void setOrderid(String orderid) {
	    this.orderid = orderid;
    }

	public void setPayId(String payId) {
	    this.payId = payId;
    }

	@Override
	public String toString() {
		return String.format("info:%s, status:%s, payMethod:%s, orderid:%s, startTime:%s\n",
				info == null ? "" : info.toString(), status, payMethod, orderid, startTime);
	}

}
