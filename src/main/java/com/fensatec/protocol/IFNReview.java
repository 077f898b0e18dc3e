/*
 * Contract for asking the player for a review, answered with a map.
 */
package com.fensatec.protocol;

import com.fensatec.callback.IFNCallback;

import java.util.Map;

public interface IFNReview {
    void Review(IFNCallback<Map> callback);
}
