/*
 * Two static helpers. One reads the app's version name from PackageManager; the other checks that
 * an 18-character ID number ends in the correct check character.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具：版本名、身份证号校验
 */
public class CommonUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected last character.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 获取当前应用的版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 校验18位居民身份证号：前17位数字，末位校验码按 GB 11643 加权计算
     */
    public static boolean isIdCard(String idCard) {
        // The pattern requires exactly 17 digits followed by a digit, X or x, so the loop can read
        // digits without further checks.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a sum of 189 gives 189 % 11 = 2, so the last character must be X. A lowercase x
        // also passes because of toUpperCase.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
