/*
 * Reads a whole asset into memory and parses it as a JSON object.
 */
package com.quatetra.common.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取
 */
public class FileUtils {

    /**
     * 把 assets 中的文件按 UTF-8 读出并解析为 JSON 对象
     *
     * @throws IOException   文件不存在或读取失败
     * @throws JSONException 内容不是 JSON 对象
     */
    public static JSONObject readAssetAsJson(Context context, String fileName) throws IOException, JSONException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1. Decoding only after all bytes are
            // collected means a multi-byte UTF-8 character is never split across chunks.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // The stream is closed even when reading or parsing throws.
            in.close();
        }
    }
}
