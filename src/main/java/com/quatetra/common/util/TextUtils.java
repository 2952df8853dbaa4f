/*
 * Tests text for emptiness and runs chained checks over EditText contents, keeping only the first
 * failure. A chain starts with the static check, which makes a Checker and loads the field's text.
 * Each test method computes its condition and passes it to fail, which records the message only
 * while no error is stored. check can be called again mid-chain to move to another field.
 */
package com.quatetra.common.util;

import android.widget.EditText;

/**
 * 文本判空，以及输入框的链式校验（只保留第一个错误）
 */
public class TextUtils {

    /**
     * Null counts as empty, so callers need no separate null test.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * 开始校验一个输入框
     */
    public static Checker check(EditText editText) {
        return new Checker().check(editText);
    }

    /**
     * 每个校验方法在条件成立时记录错误信息；已有错误后不再校验。
     */
    public static class Checker {
        private String text;
        private String firstError;

        /**
         * 切换到下一个输入框
         */
        public Checker check(EditText editText) {
            // Only the text is replaced and firstError carries over: in
            // check(a).isEmpty("A").check(b).isShort(6, "B") with a empty, the result stays "A"
            // even when b is also short.
            text = editText.getText().toString();
            return this;
        }

        public Checker isEmpty(String error) {
            return fail(text.isEmpty(), error);
        }

        public Checker isNotLength(int length, String error) {
            return fail(text.length() != length, error);
        }

        public Checker isShort(int minLength, String error) {
            return fail(text.length() < minLength, error);
        }

        public Checker isLong(int maxLength, String error) {
            return fail(text.length() > maxLength, error);
        }

        /**
         * 文本不匹配正则时出错
         */
        public Checker isNotMatch(String regex, String error) {
            // matches requires the whole text to fit the regex, not just a part of it.
            return fail(!text.matches(regex), error);
        }

        public Checker isNotEquals(CharSequence other, String error) {
            // other is turned into a string first, so a null other is compared as "null".
            return fail(!text.equals(String.valueOf(other)), error);
        }

        /**
         * @return 第一个错误信息，全部通过时为 null
         */
        public String getFirstError() {
            return firstError;
        }

        private Checker fail(boolean failed, String error) {
            if (firstError == null && failed) {
                firstError = error;
            }
            return this;
        }
    }
}
