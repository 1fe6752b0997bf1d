/*
 * Validates and constrains user input: a regex check for mobile-number shape, Luhn checksum
 * validation, a text-change helper that normalizes decimal entry in an EditText, and an
 * InputFilter that rejects typed text containing listed special characters. isValidLuhn computes
 * the expected check digit from all but the last character through computeLuhnCheckDigit and
 * compares it with the last character.
 */
package com.landelin.ygtool.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputUtil {

    /**
     * 通过正则匹配判断字符串是不是手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Eleven digits in all: one of the allowed three-digit prefixes, then eight digits; inside
        // the 15 group the class [^4,\\D] admits any digit except 4.
        final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[035-9]))\\d{8}$"; // 手机号码模式
        Pattern pattern = Pattern.compile(PHONE_PATTERN);
        Matcher matcher = pattern.matcher(phoneNumber);

        return matcher.matches();
    }

    /**
     * 验证账户是否合法（对银行卡号，职员编号必须有效）
     */
    public static boolean isValidLuhn(String strVal) {
        if (strVal.length() == 0)
            return false;
        // A one-character input leaves an empty payload, for which the helper returns 'N', so the
        // result is false.
        char nDigit = computeLuhnCheckDigit(strVal.substring(0, strVal.length() - 1));
        return nDigit != 'N' && strVal.charAt(strVal.length() - 1) == nDigit;
    }

    public static char computeLuhnCheckDigit(String strVal) {
        char retVal = 'N';

        if (strVal != null && strVal.trim().length() != 0 && strVal.matches("\\d+")) {
            char[] chDigits = strVal.trim().toCharArray();
            int nDigitSum = 0;
            int nDigit;
            int nDouble, nOdd = 0;
            // Walks digits right to left, doubling the rightmost payload digit and every second
            // one after it, because the check digit will sit to their right; doubling 7 gives 14,
            // folded to 1 + 4 = 5.
            for (int i = chDigits.length - 1; i >= 0; i--) {
                nDigit = chDigits[i] - '0';
                nDouble = nOdd % 2;
                if (nDouble == 0) {

                    nDigit *= 2;

                    nDigit = nDigit / 10 + nDigit % 10;
                }
                nDigitSum += nDigit;
                nOdd++;
            }

            nDigit = nDigitSum % 10;

            // The check digit tops the sum up to a multiple of ten: a sum of 67 gives 10 - 7 = 3,
            // and a sum already divisible by ten gives '0'.
            if (nDigit == 0)
                retVal = '0';
            else
                retVal = (char) (10 - nDigit + '0');
        }

        return retVal;
    }

    public static void formatDecimalInput(CharSequence s, final EditText editText) {
        if (s.toString().contains(".")) {
            // More than two characters after the dot are cut back to exactly two decimals, with
            // the cursor moved to the end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                // substring() 方法返回字符串的子字符串。
                // subSequence() 方法与 substring() 方法极其类似。
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 2 + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // A leading dot becomes "0." and a leading sign-dot becomes sign, zero, dot, with the
        // cursor placed right after the dot.
        if (s.toString().trim().startsWith(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        if (s.toString().trim().startsWith("-.")
                || s.toString().trim().startsWith("+.")) {
            s = s.charAt(0) + "0" + s.toString().trim().substring(1);
            editText.setText(s);
            editText.setSelection(3);
        }
        // 判断第二个字符，如果不是小数点的话则只保留第一个字符
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // A leading zero may only be followed by the dot, so input like 05 is cut back to 0;
            // the signed branch does the same for +0 and -0.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        } else if ((s.toString().startsWith("+0") || s.toString().startsWith("-0"))
                && s.toString().trim().length() > 2) {
            if (!s.toString().substring(2, 3).equals(".")) {
                editText.setText(s.subSequence(0, 2));
                editText.setSelection(2);
            }
        }
    }

    /**
     * 设置屏蔽特殊字符
     *
     * @param editText
     */
    public static void blockSpecialChars(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // 需要添加过滤的特殊字符
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // Returning an empty string drops the whole inserted chunk if any listed character
                // occurs in it; null keeps the input as typed.
                if (matcher.find())
                    return "";
                else
                    return null;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }
}
