/*
 * Small stream helpers: a copy loop that leaves both streams open, a close that accepts null and
 * prints any IOException, and a reader that drains a stream into a String and then closes it.
 */
package com.fensatec.common.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    public static void closeStream(Closeable stream) {
        if(stream == null) {
            return;
        }

        try {
            stream.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    public static String readInfoStream(Context context, InputStream stream) {
        if(stream == null) {
            return null;
        }

        String info = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i;
            // Bytes are read one at a time and decoded by toString with the platform default
            // charset; if a read fails, info stays empty and the bytes read so far are dropped.
            while((i = stream.read()) != -1) {
                out.write(i);
            }
            info = out.toString();

            closeStream(out);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        // The input stream is closed on both the success and the failure path, because the
        // IOException is caught above.
        closeStream(stream);

        return info;
    }

}
