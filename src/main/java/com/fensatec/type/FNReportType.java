package com.fensatec.type;

/**
 * Player actions the game reports.
 */
public enum FNReportType {
    CreateRole,
    Login,
    GuideFinish,
    Other
}
