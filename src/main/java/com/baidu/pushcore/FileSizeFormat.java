/*
 * Turns a byte count into a readable string by picking the largest 1024-based unit the count
 * reaches and formatting the quotient with at most two decimals.
 */
package com.baidu.pushcore;

import java.text.DecimalFormat;

public class FileSizeFormat {
    private static final long KB = 1024L;
    private static final long MB = KB * KB;
    private static final long GB = MB * KB;
    private static final long TB = GB * KB;

    /**
     * 格式化大小
     *
     * @param fileSize 字节数
     * @return 格式化后大小
     */
    public static String formatSize(long fileSize) {
        long[] fileSizePower = {TB, GB, MB, KB, 1L};
        String[] fileSizeUnit = {"TB", "GB", "MB", "KB", "B"};

        // Zero and negative counts both return "0 B", so the loop below always finds a unit, since
        // any count of at least 1 reaches the last power of 1.
        if (fileSize < 1) {
            return 0 + " " + fileSizeUnit[4];
        }

        String size = null;
        // Powers run largest first, so 1536 skips TB, GB and MB and stops at KB: 1536 / 1024 =
        // 1.5, giving "1.5 KB".
        for (int i = 0; i < 5; i++) {
            if (fileSize >= fileSizePower[i]) {
                size = formatUnit(fileSize, fileSizePower[i], fileSizeUnit[i]);
                break;
            }
        }
        return size;
    }

    private static String formatUnit(long fileSize, long power, String fileSizeUnit) {
        double pow;
        if (power > 1L) {
            pow = (double)fileSize / power;
        } else {
            pow = fileSize;
        }
        // The "#.##" pattern drops trailing zeros, so 2048 gives "2 KB", and DecimalFormat rounds
        // half-even by default.
        return new DecimalFormat("#.##").format(pow) + " " + fileSizeUnit;
    }
}
