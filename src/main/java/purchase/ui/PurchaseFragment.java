/*
 * The payment-method picker shows the product title and price from the FNOrderInfo in its
 * arguments and lists the available methods through PurchaseMethodAdapter. On confirm, the
 * selected entry's pm value picks one of three routes: FNPType.Gop goes through FNPurchaseManager
 * and its outcome goes to the PurchaseView callback; pm 20 builds a query URL from order, user and
 * device fields and opens it; any other value asks FNMissions to create an order and opens the URL
 * it returns. openPaymentUrl either launches an intent URL directly and reports success, or swaps
 * in a WebPurchaseFragment that loads the page. onCreateView must run before onViewCreated because
 * it sets rootView.
 */
package purchase.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensatec.FNSdk;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.AIHelpCnf;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPFeature;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.purchase.PayStatus;
import com.fensatec.purchase.R;
import com.fensatec.type.FNPType;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import purchase.adapter.PurchaseMethodAdapter;
import app.purchase.PurchaseView;

public class PurchaseFragment extends PurchaseBaseFragment {
   public static final String TAG = "PurchaseFragment";
   /**
    * Set from the "orderInfo" argument in onViewCreated; every confirm route reads it.
    */
   public FNOrderInfo orderInfo;

   public View rootView;
   public JSONArray paymentMethods;
   public PurchaseMethodAdapter methodAdapter;

   public PurchaseFragment() {
      super();
   }

   private void onConfirmClick(View view) {
      // The dialog is shown first, so each early return below has to hide it again.
      showLoading();

      if (methodAdapter == null) {
         hideLoading();
         return;
      }

      if (paymentMethods == null) {
         hideLoading();
         return;
      }

      // -1 means no row has been picked yet, so confirming does nothing.
      if (methodAdapter.selectedIndex == -1) {
         hideLoading();
         return;
      }

      JSONObject selectedMethod = paymentMethods.optJSONObject(methodAdapter.selectedIndex);
      int pm = selectedMethod.optInt("pm");

      // The route is chosen by the entry's pm value, checked against FNPType.Gop first.
      if (pm == FNPType.Gop) {
         FNPurchaseManager.getInstance()
                 .Pay(FNPType.Gop, orderInfo, new IFNCallback<FNOrderResult>() {
                    @Override
                    public void onSuccess(@NonNull FNOrderResult result) {
                       // notifySuccess both reports the result and closes the activity.
                       hideLoading();
                       notifySuccess(result);
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                       hideLoading();
                       // Errors go straight to the registered callback, and the screen closes even
                       // when no callback is set.
                       IFNCallback<FNOrderResult> callback = PurchaseView.getInstance().callback;
                       if (callback == null) {
                          FNLog.e(PurchaseBaseFragment.TAG, "purchaseCallback is null");
                       } else {
                          callback.onError(code, msg);
                       }
                       closeActivity();
                    }

                    @Override
                    public void onCancel() {
                       hideLoading();
                       // notifyCancelled reports the cancel but leaves the activity open.
                       notifyCancelled();
                    }
                 });
      } else if (pm == 20) {
         // The order, user, role and device fields are joined into a query string by
         // StringUtil.map2String and appended to the CGI prefix from the app metadata; the USD
         // amount and zone id are stringified first.
         Map<String, String> params = new HashMap<>();
         params.put("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
         params.put("fn_uid", FNUserinfo.getInstance().FnUid);
         params.put("fn_deviceid", FNUserinfo.getInstance().getDeviceId());
         params.put("gamePlatform", FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM));
         params.put("pid", orderInfo.Pid);
         params.put("title", orderInfo.Title);
         params.put("desc", orderInfo.Desc);
         params.put("priceUsd", String.valueOf(orderInfo.AmountUsd));
         params.put("zone_id", String.valueOf(FNUserinfo.getRoleinfo().ZoneId));
         params.put("srole_id", FNUserinfo.getRoleinfo().RoleIdStr);
         params.put("region", FNUtils.getCountry());
         params.put("model", Build.MODEL.trim());
         params.put("brand", Build.BRAND);
         params.put("channel", "android");
         params.put("os", "android");
         params.put("token", FNUserinfo.getInstance().Token);
         params.put("params", orderInfo.Params);
         String url = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/pay/pp/index?" + StringUtil.map2String(params);
         // This route makes no server call, so the dialog is hidden before the page opens.
         hideLoading();
         openPaymentUrl(url);
      } else {
         FNMissions.addCreatePurchaseOrderMission(getActivity(), pm, orderInfo, null, new IFNSysCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultData) {
               FNLog.i(TAG, resultData.toString());
               hideLoading();
               // When fntype14 is missing, optString gives an empty string, and openPaymentUrl
               // sends an empty URL to the web fragment.
               String url = resultData.optString("fntype14");
               openPaymentUrl(url);
            }

            @Override
            public void onError(int code, String msg) {
               FNLog.e(TAG, "code:" + code + " message:" + msg);
               // On failure only the dialog is hidden; the callback is not told and the picker
               // stays open.
               hideLoading();
            }
         });
      }
   }

   private void onCustomerServiceClick(View view) {
      // Opens customer service at the pay entrance with the localized FAQ text under direct_send;
      // if the put fails, the error is logged and extInfo is sent without it.
      String entrance = AIHelpCnf.getInstance().getEntrance("pay");
      int stringResource = R.string.fn_overseas_purchase_faq_pay;
      JSONObject extInfo = new JSONObject();
      try {
         extInfo.put("direct_send", getString(stringResource));
      } catch (JSONException e) {
         FNLog.e(TAG, e.toString());
      }
      FNSdk.ShowCustomerService(entrance, extInfo);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      if (getActivity() != null) {
         if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("orderInfo");
            if (serializable != null && serializable instanceof FNOrderInfo) {
               orderInfo = (FNOrderInfo) serializable;
            } else {
               getActivity().finish();
               return;
            }
         } else {
            getActivity().finish();
            return;
         }
      }

      // The method list comes from the FNPFeature singleton; a null list gives an adapter with no
      // rows.
      paymentMethods = FNPFeature.getInstance().getLists();

      methodAdapter = new PurchaseMethodAdapter(getActivity(), paymentMethods);

      RecyclerView rcv = rootView.findViewById(R.id.purchase_type_list);
      rcv.setAdapter(methodAdapter);
      rcv.setLayoutManager(new LinearLayoutManager(getActivity()));

      TextView price = rootView.findViewById(R.id.purchase_price);
      // Amount is in cents: 499 shows as "$ 4.99" and 500 as "$ 5.0".
      price.setText("$ " + ((double) orderInfo.Amount / 100));

      TextView title = rootView.findViewById(R.id.purchase_product_name);
      title.setText(orderInfo.Title);

      setupListeners();
   }

   public final void openPaymentUrl(String url) {
      // Only a non-empty URL containing the checked marker is launched as an intent; every other
      // URL, an empty one included, loads in the web fragment.
      if (!TextUtils.isEmpty(url) && url.contains("GOOGLEPAY")) {
         try {
            // parseUri reads the intent: scheme form, and FLAG_ACTIVITY_NEW_TASK starts the target
            // in its own task.
            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
         } catch (Exception e) {
            FNLog.e(TAG, "alert not support this scheme: " + e);
            IFNCallback<FNOrderResult> callback = PurchaseView.getInstance().callback;
            if (callback != null) {
               callback.onError(-1, e.toString());
            }
            closeActivity();
            return;
         }
         // A launched intent counts as success: the shared FNOrderResult gets SUCCESS and an empty
         // order id before it is reported.
         FNOrderResult.getInstance().status = PayStatus.SUCCESS;
         FNOrderResult.getInstance().orderid = "";
         notifySuccess(FNOrderResult.getInstance());
         closeActivity();
         return;
      }
      // The URL travels in the "url" argument that WebPurchaseFragment reads in its onViewCreated.
      WebPurchaseFragment fragment = new WebPurchaseFragment();

      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      fragment.setArguments(bundle);

      FragmentActivity activity = getActivity();
      if (activity == null) {
         FNLog.e(PurchaseBaseFragment.TAG, "replaceFragment: Context is null");
         return;
      }

      FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.purchase_frame_layout, fragment, WebPurchaseFragment.TAG);
      // On the back stack, Back returns to the picker; commitAllowingStateLoss lets the swap run
      // even after state has been saved, and the change may then be lost on restore.
      ft.addToBackStack(null);
      ft.commitAllowingStateLoss();
   }

   /**
    * Needs rootView, so it can run only after onCreateView; onViewCreated calls it last.
    */
   public final void setupListeners() {
      rootView.findViewById(R.id.purchase_confirm_btn).setOnClickListener(this::onConfirmClick);

      rootView.findViewById(R.id.purchase_back).setOnClickListener(view -> {
          Activity activity = PurchaseFragment.this.getActivity();
          if (activity == null) return;
          // The back arrow acts like the system Back key.
          activity.onBackPressed();
      });
      rootView.findViewById(R.id.purchase_cs).setOnClickListener(this::onCustomerServiceClick);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Kept in rootView because onViewCreated and setupListeners look up views through it.
      rootView = inflater.inflate(R.layout.fn_overseas_fragment_purchase, container, false);
      return rootView;
   }
}
