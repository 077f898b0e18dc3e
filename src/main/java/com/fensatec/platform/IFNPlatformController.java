/*
 * Contract a host implements so FNPlatformManager can show, hide or open platform pages.
 */
package com.fensatec.platform;

public interface IFNPlatformController {
    void show();
    void hide();
    void openPage(PlatformParams.ActionType actionType);
}
