/*
 * Compares version strings made of dot-separated numbers.
 */
package com.lorveno.openapi.base.open.utils;

/**
 * 通用工具
 */
public class ToolUtils {

    /**
     * 比较版本号（按 "." 分段逐段比较数字，缺少的段按0处理）
     *
     * @return 1：version1 较新；-1：version1 较旧；0：相同
     */
    public static int compareVersion(String version1, String version2) {
        String[] array1 = version1.split("\\.");
        String[] array2 = version2.split("\\.");
        int maxLen = Math.max(array1.length, array2.length);
        for (int index = 0; index < maxLen; index++) {
            // Each segment is parsed as an int, so "1.0.a" throws NumberFormatException. Missing
            // segments count as 0, which makes "1.2" equal to "1.2.0", and "1.10" is newer than
            // "1.9" because 10 > 9.
            int part1 = array1.length > index ? Integer.parseInt(array1[index]) : 0;
            int part2 = array2.length > index ? Integer.parseInt(array2[index]) : 0;
            if (part1 > part2) {
                return 1;
            }
            if (part1 < part2) {
                return -1;
            }
        }
        return 0;
    }
}
