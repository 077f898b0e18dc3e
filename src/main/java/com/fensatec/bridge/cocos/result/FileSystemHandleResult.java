/*
 * Result that starts as failed (ret -1, "fail"), with an empty zipFilePath for callers to fill.
 */
package com.fensatec.bridge.cocos.result;

public class FileSystemHandleResult {
    public int ret = -1;
    public String msg = "fail";
    public String zipFilePath = "";

    public FileSystemHandleResult() {
        this.ret = -1;
        this.msg = "fail";
    }
}
