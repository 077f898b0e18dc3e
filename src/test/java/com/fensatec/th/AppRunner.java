package com.fensatec.th;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The run command (see README): starts the app and plays the game script from the file named by
 * -Dscript, one line a message: "notifyType json", or "#click id" ("#click id n": its n-th row), "#type id text", "#back",
 * "#screen file.png". Prints every message the app sends to the script as "notifyType json", each toast,
 * each intent for another app and each login status change.
 */
public class AppRunner extends AppHarness {

    @Test
    public void run() throws IOException {
        echo = true;
        settle();
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("script")))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] part = line.split(" ", 3);
                switch (part[0]) {
                    case "#click":
                        if (part.length > 2) {
                            click(part[1], Integer.parseInt(part[2]));
                        } else {
                            click(part[1]);
                        }
                        break;
                    case "#type":
                        type(part[1], part.length > 2 ? part[2] : "");
                        break;
                    case "#back":
                        back();
                        break;
                    case "#screen":
                        screen(part[1]);
                        break;
                    default:
                        int space = line.indexOf(' ');
                        send(space < 0 ? line : line.substring(0, space), space < 0 ? "" : line.substring(space + 1));
                }
            }
        }
    }
}
