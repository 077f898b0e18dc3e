/*
 * Checks how product prices are answered to the script and to Java callers, and how a direct pay
 * through an unsupported pay type fails. The script path asks for three item ids and reads the
 * reply from getPriceListCallBack. The Java path names pids, the server maps each pid to a store
 * product, and the recording callback turns every answer into a string in one list that later
 * asserts read back by index.
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatec.FNSdk;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.LocalProduct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PricesTest extends AppHarness {

    /**
     * Records each answer as "ok <list>" or "error <code>" in the shared list, so the order of
     * answers can be checked by position.
     */
    private static IFNSysCallback<List<LocalProduct>> recording(List<String> heard) {
        return new IFNSysCallback<List<LocalProduct>>() {
            @Override
            public void onSuccess(List<LocalProduct> data) {
                heard.add("ok " + data);
            }

            @Override
            public void onError(int code, String msg) {
                heard.add("error " + code);
            }
        };
    }

    @Test
    public void pricesComeFromTheQueriedProducts() {
        send("getPriceList", "{\"itemIds\":[\"4.99\",\"9.99\",\"1.00\"]}");
        JSONObject prices = JSON.parseObject(last("getPriceListCallBack"));
        assertEquals(0, (int) prices.getInteger("ret"));
        // Three ids go in but only two entries are expected back, so the reply is not one entry
        // per requested id.
        assertEquals(2, prices.getJSONArray("priceList").size());
        assertEquals("sku_2", prices.getJSONArray("priceList").getJSONObject(0).getString("productId"));

        List<String> heard = new ArrayList<>();
        FNSdk.getPriceListByPid(Arrays.asList("p1", "p2"), recording(heard));
        settle();
        // the server names each pid's store product; without Play Store no price comes back
        assertEquals("ok [itemId:p1, productId:sku_p1, price:null, currency:, itemId:p2, productId:sku_p2, price:null, currency:]",
                heard.get(0));
        assertEquals("p1,p2", request("/pay/pid/normalize").get("pids"));
        // a game that set no pay handler still gets its answer
        FNSdk.setPayHandler(null);
        FNSdk.getPriceListByPid(Arrays.asList("p1"), recording(heard));
        settle();
        // remove(1) takes this answer out so that the pay failure below lands at index 1; this
        // time the currency reads USD rather than empty.
        assertEquals("ok [itemId:p1, productId:sku_p1, price:null, currency:USD]", heard.remove(1));

        // straight to a channel: a pay type no channel serves answers an error
        FNSdk.Pay(7, new FNOrderInfo("p1", "", 499, "", "Gems", "", "", ""), new FnPaymentNotifier() {
            @Override
            public void onSuccess(FNOrderResult result) {
                heard.add("paid");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onFailed(FNOrderResult result, String error) {
                heard.add("failed " + error);
            }
        });
        settle();
        assertEquals("failed -1:PayType is not supported", heard.get(1));
    }
}
