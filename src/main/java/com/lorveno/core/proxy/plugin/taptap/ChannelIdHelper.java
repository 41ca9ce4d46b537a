/*
 * Reads the channel ID from a text file bundled in assets, returning "1" when opening or reading
 * it fails.
 */
package com.lorveno.core.proxy.plugin.taptap;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ChannelIdHelper {

    // 获取渠道ID
    public static String getChannelId(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String channelId = "";
        try {
            // 从 assets 中的渠道文件读取渠道号
            InputStream instream = context.getAssets().open("oiunify_channel.txt");
            // The whole file is read in one call into a buffer sized from available().
            byte[] buffer = new byte[instream.available()];
            instream.read(buffer);
            instream.close();
            // Trimming drops surrounding whitespace such as a trailing newline.
            channelId = new String(buffer, "utf-8").trim();
        }catch(IOException e){
            e.printStackTrace();
            // 读取失败时使用默认渠道号
            channelId = "1";
        }
        return channelId;
    }
}
