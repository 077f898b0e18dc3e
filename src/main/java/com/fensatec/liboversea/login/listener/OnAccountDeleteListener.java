/*
 * Callback receiving the adapter position of an account row whose delete icon was tapped.
 */
package com.fensatec.liboversea.login.listener;

public interface OnAccountDeleteListener {
    void onItemDelete(int position);
}
