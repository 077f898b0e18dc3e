/*
 * Sends script messages that need no login and checks each reply, read back from its matching
 * CallBack notify type: system and user info, the clipboard, the go-to-site switch, unzipping,
 * stat reports that reach the server, and exiting the game. Replies carry ret, 0 for success and
 * -1 for failure, or a msg such as "fail".
 */
package com.fensatec.th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ScriptRepliesTest extends AppHarness {

    @Test
    public void scriptMessagesAnswerWithoutLogin() throws Exception {
        send("getSystemInfo", "{}");
        JSONObject info = JSON.parseObject(last("getSystemInfoCallBack"));
        assertEquals(0, (int) info.getInteger("ret"));
        assertEquals("83", info.getString("versionCode"));
        assertEquals("android", info.getString("platform"));

        send("getUserInfo", "{}");
        assertEquals("gp", JSON.parseObject(last("getUserInfoCallBack")).getString("ads"));

        send("setClipboardData", "{\"data\":\"hello\"}");
        assertEquals(0, (int) JSON.parseObject(last("setClipboardDataCallBack")).getInteger("ret"));
        send("getClipboardData", "{}");
        assertEquals("hello", JSON.parseObject(last("getClipboardDataCallBack")).getString("data"));
        // A message without data answers -1; after an empty string is stored, the read also
        // answers -1, so empty counts as no clipboard text.
        send("setClipboardData", "{}");
        assertEquals(-1, (int) JSON.parseObject(last("setClipboardDataCallBack")).getInteger("ret"));
        send("setClipboardData", "{\"data\":\"\"}");
        send("getClipboardData", "{}");
        assertEquals(-1, (int) JSON.parseObject(last("getClipboardDataCallBack")).getInteger("ret"));

        // The go-to-site switch reads as off in this setup.
        send("checkGoToSite", "{}");
        assertEquals(false, JSON.parseObject(last("checkGoToSiteCallBack")).getBoolean("enable"));

        // unzip: an archive is extracted into the target folder; a missing one answers fail
        File dir = Files.createTempDirectory("unzip").toFile();
        File zip = new File(dir, "a.zip");
        // The archive has one entry in a subfolder, so extraction must also create out/sub under
        // the target folder.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("sub/x.txt"));
            out.write("x".getBytes());
        }
        send("unzip", "{\"zipFilePath\":\"" + zip + "\",\"targetPath\":\"" + dir + "/out\"}");
        assertEquals(0, (int) JSON.parseObject(last("unzipCallBack")).getInteger("ret"));
        assertEquals("x", new String(Files.readAllBytes(new File(dir, "out/sub/x.txt").toPath())));
        send("unzip", "{\"zipFilePath\":\"" + dir + "/none.zip\",\"targetPath\":\"" + dir + "\"}");
        assertEquals("fail", JSON.parseObject(last("unzipCallBack")).getString("msg"));

        // hiding the floating window before it exists must not crash the app
        send("setFloatingWindowEnable", "{\"enable\":false}");
        // Level-up and analytics both post to /box/stats_sdk_new, each with its own field, level
        // or step.
        send("reportLevelUp", "{\"level\":3}");
        assertEquals("3", request("/box/stats_sdk_new").get("level"));
        send("reportAnalytics", "{\"step\":7}");
        assertEquals("7", request("/box/stats_sdk_new").get("step"));
        send("reportActivityBehavior", "{\"scene\":\"s1\",\"activity_id\":\"a1\",\"activity_action\":\"go\",\"progress\":\"2\"}");
        assertEquals("a1", request("/box/stats/report/game_activity").get("activity_id"));

        // Exiting closes every activity the test started.
        send("exitGame", "{}");
        assertTrue(activities.isEmpty());
    }
}
