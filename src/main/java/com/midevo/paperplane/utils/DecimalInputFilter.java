/*
 * Restricts typed text to a decimal number with one separator, at most two digits after it and a
 * limited integer part. Rejecting branches return either "" or the replaced slice of the field,
 * and for a plain insertion both insert nothing. Accepting branches return the typed text,
 * sometimes rewritten.
 */
package com.midevo.paperplane.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    private final int decimalDigits = 2;
    private final int maxValue  = Integer.MAX_VALUE;
    private int integerDigitLimit = 5;
    private final String decimalSeparator =".";
    private Pattern numberPattern = Pattern.compile("[0-9]*\\.?[0-9]*");
    public DecimalInputFilter() {
        super();
    }
    public  DecimalInputFilter(int integreDigitLimit) {
        // Total length minus two fraction digits and the separator: a limit of 8 allows 5 integer
        // digits.
        this.integerDigitLimit = integreDigitLimit - decimalDigits -1;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = numberPattern.matcher(source);
        if(destText.contains(decimalSeparator)) {
            if(!matcher.matches()){
                return "";
            }else{
                if(sourceText.contains(decimalSeparator)){
                    return "";
                }
                int index = destText.indexOf(decimalSeparator);
                // Example: in "12.34", typing at the end gives dend 5 and index 2, so length 3
                // exceeds 2 and nothing is inserted.
                int length = dend - index;
                if(dstart == integerDigitLimit && index == integerDigitLimit) {
                    return dest.subSequence(dstart, dend);
                }
                if(length > decimalDigits) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // Example with limit 5: typing "6" after "12345" returns ".00", dropping the 6 and
                // closing the number as 12345.00.
                if(dstart == integerDigitLimit) {
                    if (sourceText.contains(decimalSeparator)) {
                        return dest.subSequence(dstart, dend)+ sourceText + "00";
                    }else {
                        return dest.subSequence(dstart, dend) + decimalSeparator + "00";
                    }
                }
                // A leading "." or "0" typed into an empty field becomes "0.".
                if((decimalSeparator.equals(sourceText) || "0".equals(sourceText) ) && TextUtils.isEmpty(destText)) {
                    return "0.";
                }
            }
        }
        // The range check appends the typed text to the end of the whole field, whatever the
        // cursor position.
        double newMoney = Double.parseDouble(destText+sourceText);
        if(newMoney >= maxValue) {
            return dest.subSequence(dstart, dend);
        }
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
