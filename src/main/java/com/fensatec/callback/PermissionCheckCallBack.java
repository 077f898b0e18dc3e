/*
 * Permission check callback with separate pass and agree outcomes and no failure path.
 */
package com.fensatec.callback;

public interface PermissionCheckCallBack {
    void onPassPermission();

    void onAgreePermission();
}
