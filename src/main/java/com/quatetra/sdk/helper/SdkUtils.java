/*
 * Static helpers for the SDK that sign request parameters, read a channel string from an APK,
 * limit captcha sends, set up WebViews, send network requests, skip tokens in a character stream
 * and snap a floating view to a screen edge. The APK path runs findSigningBlock, then
 * parseSigningBlockPairs, then readChannelId, and all of them work on the same little-endian
 * ByteBuffer. Every request goes through signParams, which reads the shared static extInfo, so
 * that field should be set before any request is built. recordCaptchaSend and
 * getCaptchaRetryMinutes share the send time and send count kept in QiyuPrefs.
 */
package com.quatetra.sdk.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.quatetra.common.QiyuOrder;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.network.RequestListener;
import com.quatetra.common.util.EncodeUtils;
import com.quatetra.common.util.RSAEncrypt;
import com.quatetra.sdk.parser.CharCursor;
import com.quatetra.sdk.SdkConfig;
import com.quatetra.sdk.filechooser.NoticeListener;
import com.quatetra.sdk.filechooser.SmsSendListener;
import com.quatetra.sdk.filechooser.UserInfoListener;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.text.EscapeUtils;
import com.quatetra.sdk.self.data.Notice;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.quatetra.sdk.self.data.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SdkUtils {

    /**
     * Shared by every signParams call and sent as "ext_info"; when it is null the entry is still
     * put into the map but is left out of the signed string.
     */
    public static String extInfo;

    /**
     * Adds ext_info and a request time in whole seconds, then signs the map in place. The signed
     * string joins key=value pairs in key order, skips null values, URL-encodes the result and
     * encrypts it with the embedded public key. The sign entry is added last, so it covers every
     * other entry present at call time.
     */
    public static void signParams(Map<String, String> params) {
        params.put("ext_info", extInfo);
        params.put("request_time", String.valueOf(System.currentTimeMillis() / 1000));
        // key排序,拼接字符串
        TreeMap<String, String> treeMap = new TreeMap<>(params);
        // A TreeMap gives the ascending key order, so {b=2, a=1} becomes "a=1&b=2&" before the
        // trailing '&' is cut off.
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null)
                continue;
            paramsBuilder.append(key).append("=").append(value).append("&");
        }
        // request_time is never null, so at least one pair ends in '&' and cutting the last
        // character always leaves a non-empty string.
        String paramsString = paramsBuilder.substring(0, paramsBuilder.length() - 1);
        params.put("sign", RSAEncrypt.encryptPublicKey(EncodeUtils.urlEncode(paramsString),
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJoSTxp3DN2fMKRZrPaUro4pFCkCoQpUv0fKqc0/dyn3tkZLA53g8hdyi7DSwhoeq53SAeD2sNbgfTtuFrjdsRsCAwEAAQ==",
                "UTF-8"));
    }//签名

    /**
     * Finds the signing block by scanning backwards for the end-of-central-directory record, then
     * reads the block that sits directly in front of the central directory. It returns the whole
     * block, including both size fields, together with its file offset. Throws IOException when no
     * EOCD record matches, and SigningBlockException when the block's sizes or footer do not check
     * out.
     */
    public static SigningBlockResult<ByteBuffer, Long> findSigningBlock(FileChannel channel)
            throws SigningBlockException, IOException {
        // Look for the ZIP End of Central Directory (EOCD) record by scanning backwards from the
        // end of the file, then read the APK Signing Block that precedes the Central Directory.

        final long archiveSize = channel.size();

        // 22 bytes is the smallest EOCD record, which has no comment.
        if (archiveSize < 22) {
            // Not enough space in the file for a minimal EoCD record:
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        }

        // The scan starts where an EOCD with an empty comment would begin and moves one byte back
        // at a time.
        long position = archiveSize - 22;

        // The maximum possible size of the comment is 0xffff, so lets look no further than this:
        long lastPosition = position - Math.min(position, 0xffff);

        // For a 100-byte file the scan runs from position 78 down to 0; for large files it stops
        // 0xffff bytes earlier, because the comment length is a 16-bit field.
        for (; position >= lastPosition; position--) {
            ByteBuffer buf = ByteBuffer.allocate(4);
            channel.position(position);
            channel.read(buf);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            // The four bytes are compared as a little-endian int, which is why the order is set
            // before getInt.
            if (buf.getInt(0) != 0x06054b50) {
                // Not a EoCD:
                continue;
            }

            ByteBuffer bc = ByteBuffer.allocate(2);
            channel.position(position + 20);
            channel.read(bc);
            bc.order(ByteOrder.LITTLE_ENDIAN);
            // The comment length is the unsigned 16-bit value at offset 20 of the record, and
            // masking keeps lengths above 0x7fff positive.
            int commentLength = bc.getShort(0) & 0xFFFF;
            // The comment length must match the distance from the minimal EoCD position
            if (commentLength != (archiveSize - 22 - position)) {
                // A signature-like byte run inside the comment fails this check, because the
                // record would not then end exactly at the end of the file.
                continue;
            }

            ByteBuffer buffData = ByteBuffer.allocate(4);
            buffData.order(ByteOrder.LITTLE_ENDIAN);
            // Size minus comment length minus 6 equals position + 16, which is where the record
            // keeps the central directory's start offset.
            channel.position(channel.size() - commentLength - 6); // offset of the Central Directory field
            channel.read(buffData);
            // Only four bytes are read, and getInt widens them to a long.
            long centralDirOffset = buffData.getInt(0);

            // Lets now check if APK signing block can be here:
            if (centralDirOffset < 32)
                throw new SigningBlockException(
                        "APK too small for APK Signing Block. ZIP Central Directory offset: "
                                + centralDirOffset);

            // Read and compare size fields.
            channel.position(centralDirOffset - Long.BYTES * 3);
            buf = ByteBuffer.allocate(Long.BYTES * 3);
            channel.read(buf);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            // The 24 bytes in front of the central directory are the block's trailing size field
            // (bytes 0–7) followed by two 8-byte halves of the expected magic value.
            if ((buf.getLong(8) != 2334950737559900225L)
                    || (buf.getLong(16) != 3617552046287187010L)) {
                throw new SigningBlockException("No APK Signing Block before ZIP Central Directory");
            }

            // Check that the first field has a valid value.
            final long size = buf.getLong(0);
            // The size must at least cover the 24-byte footer, and the cap keeps size + 8 inside
            // an int for the cast below.
            if ((size < buf.capacity()) || (size > Integer.MAX_VALUE - 8)) {
                throw new SigningBlockException("APK Signing Block size out of range: " + size);
            }

            // The stored size leaves out its own leading 8-byte field, so the whole block is size
            // + 8 bytes and starts that far before the central directory.
            int totalSize = (int) (size + Long.BYTES);
            final long apkSignBlocOffset = centralDirOffset - totalSize;
            if (apkSignBlocOffset < 0) {
                throw new SigningBlockException(
                        "APK Signing Block offset out of range: " + apkSignBlocOffset);
            }

            // Read the whole block:
            channel.position(apkSignBlocOffset);
            // After the read the buffer's position sits at its end; the checks below and
            // parseSigningBlockPairs use absolute offsets and capacity, so they are not affected.
            buf = ByteBuffer.allocate(totalSize);
            channel.read(buf);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            // Check the second field:
            long size2 = buf.getLong(0);
            // The leading and trailing size fields must agree, or the block is rejected.
            if (size2 != size) {
                throw new SigningBlockException(
                        "APK Signing Block sizes in header and footer do not match: "
                                + size2
                                + " vs "
                                + size);
            }

            // Only the first matching EOCD found from the end is used; every later failure throws
            // instead of going on with the scan.
            return new SigningBlockResult<>(buf, apkSignBlocOffset);
        }

        // Reached when no position within the comment range has both the signature and a matching
        // comment length.
        throw new IOException("ZIP End of Central Directory (EOCD) record not found");
    }

    /**
     * Splits a block returned by findSigningBlock into its ID-value pairs. Each pair is an 8-byte
     * length, a 4-byte ID and length − 4 value bytes. The values are slices that share the block's
     * backing storage, and the caller's position and limit are put back before parsing starts.
     */
    public static Map<Integer, ByteBuffer> parseSigningBlockPairs(ByteBuffer apkSignBlock)
            throws SigningBlockException {
        if (apkSignBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }

        // The pairs lie between the leading uint64 size and the trailing uint64 size + 16-byte magic.
        int currentPosition = 8;
        // The last 24 bytes are the trailing size and magic, so pairs occupy [8, capacity − 24); a
        // 24-byte block yields no pairs at all.
        final int end = apkSignBlock.capacity() - 24;

        if (end < currentPosition) {
            throw new IllegalArgumentException(
                    "end < start: " + end + " < " + currentPosition);
        }
        final int capacity = apkSignBlock.capacity();
        if (end > apkSignBlock.capacity()) {
            throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
        }
        // Position and limit are saved so the caller's view survives; the finally block restores
        // them even if slicing throws.
        int originalLimit = apkSignBlock.limit();
        int originalPosition = apkSignBlock.position();
        ByteBuffer pairs;
        try {
            apkSignBlock.position(0);
            apkSignBlock.limit(end);
            apkSignBlock.position(currentPosition);
            pairs = apkSignBlock.slice();
            pairs.order(apkSignBlock.order());
        } finally {
            apkSignBlock.position(0);
            apkSignBlock.limit(originalLimit);
            apkSignBlock.position(originalPosition);
        }

        // Parse the pairs to create a mapping from ID to value.
        int pairIndex = 0;
        // A LinkedHashMap keeps the pairs in file order; a repeated ID replaces the earlier value
        // but keeps its first slot.
        HashMap<Integer, ByteBuffer> result = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            pairIndex++;
            if (pairs.remaining() < 8) {
                throw new SigningBlockException(
                        "Insufficient data to read size of APK Signing Block entry #" + pairIndex);
            }
            // A length below 4 could not even hold the ID and is rejected.
            long pairSize = pairs.getLong(); // 获取长整型时会把自己加8
            if (pairSize < 4 || pairSize > Integer.MAX_VALUE) {
                throw new SigningBlockException("APK Signing Block entry #" + pairIndex
                        + " size out of range: " + pairSize);
            }

            // save offset to next pair
            final int entrySize = (int) pairSize;
            // The next pair starts right after this pair's length bytes, e.g. a length of 12 means
            // a 4-byte ID, an 8-byte value and a jump of 12 bytes.
            final int nextEntryPos = pairs.position() + entrySize;
            if (entrySize > pairs.remaining()) {
                throw new SigningBlockException(
                        "APK Signing Block entry #"
                                + pairIndex
                                + " size out of range: "
                                + entrySize
                                + ", available: "
                                + pairs.remaining());
            }
            int id = pairs.getInt();

            // Since pairSize ≥ 4 was checked above, this cannot go negative for input that passed
            // those checks.
            int valueSize = entrySize - 4; // minus the 4 bytes of the id

            if (valueSize < 0) {
                throw new IllegalArgumentException("size: " + valueSize);
            }
            final int originalLimit2 = pairs.limit();
            int originalPosition2 = pairs.position();
            final int newLimit2 = originalPosition2 + valueSize;
            if (newLimit2 > originalLimit2 || newLimit2 < originalPosition2) {
                throw new BufferUnderflowException();
            }
            pairs.limit(newLimit2);
            try {
                // Creates a new slice of the buffer.
                ByteBuffer value = pairs.slice();
                value.order(pairs.order());
                // Advance this buffer's position to the new limit.
                pairs.position(newLimit2);

                // The value slice begins at the current position, so its position is 0 and its
                // limit is valueSize.
                result.put(id, value);

                // skip pair move position
                pairs.position(nextEntryPos);
            } finally { // restore the limit of the parent buffer
                pairs.limit(originalLimit2);
            }
        }
        return result;
    }

    /**
     * Returns the pair with ID 0x71777777 from the APK's signing block, decoded as UTF-8. It
     * returns null when the file cannot be read, has no valid block or has no such pair. Parse
     * errors are swallowed, and the channel and file are closed in every case.
     */
    public static String readChannelId(File apkFile) {
        FileChannel channel = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFile, "r");
            channel = raf.getChannel();

            SigningBlockResult<ByteBuffer, Long> signingBlock = findSigningBlock(channel);
            Map<Integer, ByteBuffer> pairs = parseSigningBlockPairs(signingBlock.buffer);
            // The value is a slice of the heap buffer made by findSigningBlock, so it has an
            // accessible backing array.
            ByteBuffer buffer = pairs.get(0x71777777);
            byte[] data = null;
            if (buffer != null) {
                // The slice shares the whole block's array, so arrayOffset plus position and limit
                // mark exactly the value's bytes inside it.
                byte[] bytes = buffer.array();
                int arrayOffset = buffer.arrayOffset();
                data = Arrays.copyOfRange(bytes, arrayOffset + buffer.position(), arrayOffset + buffer.limit());
            }
            if (data != null) {
                try {
                    return new String(data, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException | SigningBlockException ignored) {
        } finally {
            // Close the channel before the file.
            try {
                if (channel != null) channel.close();
            } catch (IOException e) {
            }
            try {
                if (raf != null) raf.close();
            } catch (IOException e) {
            }
        }
        // Also reached when decoding throws, after the stack trace is printed.
        return null;
    }

    @ColorInt
    public static int setColorAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Keeps the low 24 RGB bits and puts alpha in the top byte; for example color 0xFF112233
        // with alpha 0x80 gives 0x80112233.
        return (alpha << 24) | (color & 0xffffff);
    }

    /**
     * Reads the "_data" column of the first row only; it returns null when the query gives no
     * cursor or no rows, and getColumnIndexOrThrow throws if the column is absent.
     */
    public static String getPathFromUri(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow("_data");
                path = cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }

    /**
     * Joins only the values in ascending key order, without keys or separators, then appends
     * serverKey and hashes; {b=2, a=1} with key "k" hashes "12k".
     */
    public static String md5Sign(Map<String, String> params, String serverKey) {
        TreeMap<String, String> treeMap = new TreeMap<>(params);
        StringBuilder paramsBuilder = new StringBuilder();
        for (String value : treeMap.values()) {
            // null 值的参数不会提交（MyVolley 跳过），签名也跳过它们
            if (value != null) {
                paramsBuilder.append(value);
            }
        }
        // A null serverKey is appended as the text "null".
        paramsBuilder.append(serverKey);
        return EncodeUtils.md5(paramsBuilder.toString());
    }

    /**
     * Builds the payment request from the order, the logged-in user and the app config. The MD5
     * sign is computed first over these fields only, then signParams adds ext_info, request_time
     * and sign on top.
     */
    public static Map<String, String> buildPayParams(SdkConfig config, User user, QiyuOrder qiyuOrder) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("cp_server_id", qiyuOrder.getServerId());
        paramMap.put("cp_server_name", qiyuOrder.getServerName());
        paramMap.put("cp_role_id", qiyuOrder.getRoleId());
        paramMap.put("cp_role_name", qiyuOrder.getRoleName());
        paramMap.put("cp_goods_id", qiyuOrder.getProductId());
        paramMap.put("cp_goods_name", qiyuOrder.getProductName());
        paramMap.put("order_money", String.valueOf(qiyuOrder.getOrderMoney()));
        paramMap.put("order_time", String.valueOf(qiyuOrder.getOrderTime()));
        paramMap.put("extend_info", qiyuOrder.getExtInfo());
        paramMap.put("user_id_mini", String.valueOf(user.getUserMiniId()));
        paramMap.put("token", user.getToken());
        paramMap.put("app_id", config.getAppId());
        // This must come before signParams, so qyhj_sign is part of the RSA-signed string while
        // the fields signParams adds are left out of the MD5.
        paramMap.put("qyhj_sign", md5Sign(paramMap, config.getServerKey()));
        SdkUtils.signParams(paramMap);
        return paramMap;
    }//充值参数

    /**
     * 记录验证码发送的时间 发送次数增加
     */
    public static void recordCaptchaSend(Context context) {
        // Each send stores the current time and increments the count that getCaptchaRetryMinutes
        // compares against 5.
        QiyuPrefs.setCaptchaSendTime(context, System.currentTimeMillis());
        QiyuPrefs.setCaptchaSendCount(context, QiyuPrefs.getCaptchaSendCount(context) + 1);
    }

    /**
     * 设置WebView Settings
     *
     * @param webView {@link WebView}
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // The marker is appended directly to the existing user-agent, with no separator.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "qyhjAndroid");//添加user-agent
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /**
     * 获取通知列表
     *
     * @param user     用户
     * @param listener 请求结果
     */
    public static void requestNotices(User user, RequestListener<Result<List<Notice>>> listener) {
        // A missing user, a zero mini ID or an empty token fails through the listener straight
        // away, and no request is sent.
        if (user == null || user.getUserMiniId().intValue() == 0 || user.getToken().isEmpty()) {
            listener.onFailed(new VolleyError()); // 用户信息不存在
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id_mini", String.valueOf(user.getUserMiniId()));
        params.put("token", user.getToken());
        // The user's ID and token are signed together with ext_info and the request time.
        SdkUtils.signParams(params);
        MyVolley.newGsonListRequest(Result.class, Notice.class)
                .method(Request.Method.POST)
                .url("https://sdk-game-android.example/v1/game/game_notice/gameNoticeList")
                .params(params)
                .setListener(new NoticeListener(listener))
                .request();
    }

    /**
     * Sends an SMS code request with the phone number and code type, signed with signParams.
     * Unlike the user requests, there is no up-front check: an empty number is still sent.
     */
    public static void sendSmsCode(String number, String type, RequestListener<Result<Void>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("phone", number);
        SdkUtils.signParams(params);
        MyVolley.newGsonRequest(Result.class, Void.class)
                .method(Request.Method.POST)
                .url("https://sms.example/sms/phone_send_info/sendSms")
                .params(params)
                .setListener(new SmsSendListener(listener))
                .request();
    }//发送验证码

    /**
     * Skips a value that is either enclosed in angle brackets or unbracketed.
     */
    public static boolean skipToken(CharCursor c) {
        // Skips one value at the cursor and reports whether it was well formed. An empty input
        // counts as no token.
        if (!c.hasNext()) {
            // 结束符号
            return false;
        }
        // nextIf consumes the '<', so this branch must also consume the closing '>' to leave the
        // cursor past the whole token.
        if (c.nextIf('<')) {
            // Bracketed form
            while (c.hasNext()) {
                char ch = c.peek();
                // A line break or a nested '<' makes the bracketed form invalid, and the cursor
                // stays on that character.
                if (ch == '\n' || ch == '<') {
                    return false;
                }
                if (ch == '>') {
                    c.next();
                    return true;
                }
                // The backslash is always consumed; the following character is consumed only when
                // it is escapable, so an escaped '>' does not close the token.
                if (ch == '\\') {
                    c.next();
                    if (EscapeUtils.isEscapable(c.peek())) {
                        // This was a valid escape. Skip the character.
                        c.next();
                    }
                    continue;
                }
                // Part of the token.
                c.next();
            }
            // Input ran out before any '>', so the bracket was never closed.
            return false;
        }
        // Any other first character is handled as an unbracketed value, with the cursor still on
        // it.
        return skipUnbracketed(c);
    }

    /**
     * Advances until stopBefore without consuming it and returns true, and also returns true at
     * end of input. With ')' as the stop character, a '(' returns false, so nested parentheses are
     * not accepted there.
     */
    public static boolean skipUntil(CharCursor c, char stopBefore) {
        while (c.hasNext()) {
            char ch = c.peek();
            if (ch == '\\') {
                c.next();
                if (EscapeUtils.isEscapable(c.peek())) {
                    // This was a valid escape. Skip the character.
                    c.next();
                }
                continue;
            }
            // Checked after escape handling, so an escaped stop character does not end the scan.
            if (ch == stopBefore) {
                return true;
            }
            if (stopBefore == ')' && ch == '(') {
                return false;
            }
            // Part of the token.
            c.next();
        }
        // Reached the end of input.
        return true;
    }

    /**
     * Moves a target so it sits flush against the edge chosen by getAnchorSide, keeping the other
     * coordinate. Side 0 sets left to 0, 1 sets top to 0, 2 puts the right edge on the screen
     * width and 3 puts the bottom on the screen height. Returns {left, top}.
     */
    public static float[] adjustOverflow(int orientation, float[] screenSize, float[] targetSize, float targetLeft, float targetTop) {
        float left = targetLeft;
        float top = targetTop;
        float screenWidth = screenSize[0];
        float screenHeight = screenSize[1];
        // getAnchorSide only returns 0–3, so one of the cases always applies.
        switch (SdkUtils.getAnchorSide(orientation, screenSize, targetSize, left, top)) { // 修改锚点边
            case 0:
                left = 0;
                break;
            case 1:
                top = 0;
                break;
            case 2:
                left = screenWidth - targetSize[0];
                break;
            case 3:
                top = screenHeight - targetSize[1];
                break;
        }
        return new float[]{left, top};
    }

    /**
     * Scans bracket content with the cursor already past the opening bracket and stops on ']'
     * without consuming it. It returns false on a nested '[' and true at end of input.
     */
    public static boolean skipBracketed(CharCursor c) {
        while (c.hasNext()) {
            switch (c.peek()) {
                case '\\':
                    c.next();
                    if (EscapeUtils.isEscapable(c.peek())) {
                        c.next();
                    }
                    break;
                // A nested opening bracket is invalid; the cursor stays on it.
                case '[':  // Invalid.
                    return false;
                case ']':  // End of bracket.
                    return true;
                default:
                    // Part of the bracketed content.
                    c.next();
                    break;
            }
        }
        // Running out of input counts as success, so an unclosed bracket is not reported here.
        return true;  // End of string.
    }

    /*
     * Skips an unbracketed value, allowing nested parentheses up to 32 levels.
     */
    public static boolean skipUnbracketed(CharCursor c) {
        // true until the first character has been consumed
        boolean empty = true;
        // Counts currently open '(' characters so a ')' that closes one of them stays part of the
        // value.
        int openParens = 0;

        while (c.hasNext()) {
            char ch = c.peek();

            switch (ch) {
                // A space ends the value without being consumed; the result is false only when
                // nothing was consumed before it.
                case ' ':
                    return !empty;
                case '(':
                    // The 33rd unclosed '(' fails, so "a(b)c d" is accepted but 33 '(' in a row
                    // are not.
                    if (++openParens > 32) {
                        return false;
                    }
                    break;
                case ')': // Matches with open parenthesis.
                    // An unmatched ')' ends the value without consuming it and returns true even
                    // when nothing was consumed, so ")" alone returns true.
                    if (openParens == 0) {
                        return true;
                    }
                    --openParens;
                    break;
                case '\\':
                    c.next();
                    if (EscapeUtils.isEscapable(c.peek())) {
                        // This was a valid escape. Skip the character.
                        c.next();
                    }
                    // continue skips the shared c.next() below, because the escape branch has
                    // already consumed its characters.
                    empty = false;
                    continue;
                default:
                    // Control characters such as a newline end the value the same way a space
                    // does.
                    if (Character.isISOControl(ch)) {
                        return !empty;
                    }
                    break;
            }

            empty = false;

            c.next();
        }
        // End of input is accepted even with parentheses still open.
        return true;
    }

    /**
     * Determines which screen edge the target should snap to.
     *
     * @param orientation orientation
     * @param screenSize  size of the screen
     * @param targetSize  size of target
     * @param targetLeft  target left
     * @param targetTop   target top
     * @return anchor side
     */
    public static int getAnchorSide(int orientation, float[] screenSize, float[] targetSize, float targetLeft, float targetTop) {
        // Returns 0 for left, 1 for top, 2 for right and 3 for bottom, as adjustOverflow applies
        // them. All tests use the target's centre (cx, cy).
        float screenWidth = screenSize[0];
        float screenHeight = screenSize[1];
        float targetWidth = targetSize[0];
        float targetHeight = targetSize[1];
        // diagonalA is cx − cy, positive when the centre lies above the line y = x in screen
        // coordinates, where y grows downward; diagonalB is cx + cy.
        float diagonalA = (targetLeft + targetWidth / 2) - /*y=x 截距*/(targetTop + targetHeight / 2);
        float diagonalB = (targetLeft + targetWidth / 2) + /*y=-(x+c)  截距*/(targetTop + targetHeight / 2);
        float diagonalASub = diagonalB - screenWidth;  //y=-(x+c)+d -x
        float diagonalBSub = diagonalB - screenHeight; //y=-(x+c)+b -y
        float diagonalABSub = diagonalA + screenHeight - screenWidth;  //y=x+b-a +x -y
        // Orientations other than 0 and 1 always pick the left edge.
        switch (orientation) {
            case 1:
                if (screenWidth < screenHeight) {
                    // In portrait the top edge is chosen only when cy is within two target heights
                    // of the top, cx > cy and cx + cy < screenWidth. For example, screen 500×1000
                    // with a 100×100 target at (200, 0): the centre is (250, 50), diagonalA is 200
                    // and diagonalASub is −200, so the result is 1.
                    if ((targetTop + targetHeight / 2) < 2 * targetHeight && diagonalA > 0 && diagonalASub < 0) { // y=x 上方 y=-(x+c) 左
                        return 1;
                    }
                    // The bottom edge needs cy within two heights of the bottom, cx + cy >
                    // screenHeight and cx − cy < screenWidth − screenHeight.
                    if ((targetTop + targetHeight / 2) > screenHeight - 2 * targetHeight && diagonalBSub > 0 && diagonalABSub < 0) {
                        return 3;
                    }
                    // When neither top nor bottom applies, the nearer side edge is chosen by
                    // comparing cx with half the width.
                    if ((targetLeft + targetWidth / 2) < screenWidth / 2) {
                        return 0;
                    }
                    return 2;
                } else {
                    // Landscape mirrors the portrait rules: left or right need cx within two
                    // target widths of that side plus the matching diagonal tests, otherwise top
                    // or bottom by cy against half the height.
                    if ((targetLeft + targetWidth / 2) < 2 * targetWidth && diagonalA < 0 && diagonalBSub < 0) {
                        return 0;
                    }
                    if ((targetLeft + targetWidth / 2) > screenWidth - 2 * targetWidth && diagonalASub > 0 && diagonalABSub > 0) {
                        return 2;
                    }
                    if ((targetTop + targetHeight / 2) < screenHeight / 2) {
                        return 1;
                    }
                    return 3;
                }
            case 0:
                // k is the height at cx of the diagonal running from the top-left to the
                // bottom-right corner, and h is positive when the centre lies below the other
                // diagonal. Together they split the screen into four triangles.
                float k = (screenHeight / screenWidth) * (targetLeft + targetWidth / 2);
                float h = (k + targetTop + targetHeight / 2 - screenHeight);
                // For example, screen 1000×500 with centre (900, 250): k is 450, k − cy is 200 > 0
                // and h is 200 ≥ 0, so the result is 2 (right).
                if (k - (targetTop + targetHeight / 2) > 0) {
                    if (h < 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    if (h < 0) {
                        return 0;
                    } else {
                        return 3;
                    }
                }
            default:
                return 0;
        }
    }//判断靠边

    /**
     * Returns −1 when a captcha may be sent, otherwise the whole minutes left in the 5-minute
     * window, rounded up. More than five minutes after the last send the stored count is reset to
     * 0 as a side effect.
     */
    public static int getCaptchaRetryMinutes(Context context) {
        long now = System.currentTimeMillis();
        long sendTime = QiyuPrefs.getCaptchaSendTime(context);
        long interval = now - sendTime;
        // 距离上次发送已超过 5 分钟，重新计数
        if (interval > 5 * 60 * 1000) {
            // 重置
            QiyuPrefs.setCaptchaSendCount(context, 0);
            return -1;
        }
        // The count is read only inside the window, after the reset check, so a stale count never
        // blocks.
        int count = QiyuPrefs.getCaptchaSendCount(context);
        // With 5 sends and 150000 ms elapsed, the wait is (300000 − 150000) / 60000 + 1 = 3
        // minutes; at exactly 300000 ms it is still 1.
        if (count < 5) {
            // 5 分钟内，最多发送 5 次
            return -1;
        }
        // 剩余的分钟数
        return (int) ((5 * 60 * 1000 - interval) / (60 * 1000) + 1);
    }

    /**
     * Setting a transparent colour alone can leave an existing background drawable visible, so
     * that drawable's alpha is also set to 0 when one exists.
     */
    public static void makeWebViewTransparent(final WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        final Drawable background = webView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
    }//透明背景

    /**
     * 获取用户信息
     *
     * @param user     用户
     * @param listener 请求结果
     */
    public static void requestUserInfo(User user, RequestListener<Result<UserInfo>> listener) {
        // Same guard as requestNotices: invalid user data fails through the listener without
        // sending a request.
        if (user == null || user.getUserMiniId().intValue() == 0 || user.getToken().isEmpty()) {
            listener.onFailed(new VolleyError());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id_mini", String.valueOf(user.getUserMiniId()));
        params.put("token", user.getToken());
        SdkUtils.signParams(params);
        MyVolley.newGsonRequest(Result.class, UserInfo.class)
                .method(Request.Method.POST)
                .url("https://sdk-user-android.example/v1/user/user/sdkUserCenter")
                .params(params)
                .setListener(new UserInfoListener(listener))
                .request();
    }
}
