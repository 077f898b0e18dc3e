/*
 * Runs the Google Play in-app review flow on the game activity and reports the outcome through the
 * given callback. It first requests a ReviewInfo, then launches the review flow with it. It
 * reports success once the launched flow completes, whatever that outcome is. A failed request
 * reports the ReviewException error code, or -3 for any other exception.
 */
package com.fensatec.liboversea;

import android.app.Activity;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.protocol.IFNReview;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Map;

public class FNGooglePlayReview implements IFNReview {

    private static String TAG = "FNGooglePlayReview";

    @Override
    public void Review( final IFNCallback<Map> callback) {
        FNLog.d(TAG, "Review");
        // With no callback the review is not even requested.
        if(callback == null){
            return;
        }
        final Activity activity = FNContext.getInstance().getGameActivity();
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // This listener fires on completion whether or not that task succeeded, so
                // onSuccess does not mean a review was written or shown.
                flow.addOnCompleteListener(task2 ->{
                    FNLog.d(TAG, "Review complete");
                    callback.onSuccess(null);
                });
            } else {
                // There was some problem, log or handle the error code.
                int reviewErrorCode;
                String errMsg = task.getException().getLocalizedMessage();
                if(task.getException() instanceof ReviewException){
                    reviewErrorCode=((ReviewException)task.getException()).getErrorCode();
                    FNLog.d(TAG, "Review error:" + reviewErrorCode + " msg:" + errMsg);
                    callback.onError(reviewErrorCode, errMsg);
                }else{
                    FNLog.d(TAG, "Error: " + errMsg);
                    callback.onError(-3, errMsg);
                }
            }
        });
    }
}
