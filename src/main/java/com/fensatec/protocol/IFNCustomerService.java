/*
 * Shows customer service for an entrance id; CustomerHelpProvider calls it with an empty id and
 * null data.
 */
package com.fensatec.protocol;

import org.json.JSONObject;

public interface IFNCustomerService {
    void ShowCustomerService(String entranceId, JSONObject customData);
}
