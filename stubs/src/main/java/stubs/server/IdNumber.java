package stubs.server;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Replacement for the app's own server: the real-name check of /vv/user/realMember. A resident ID number has 18
 * characters: 6 region digits, the birth date yyyyMMdd, 3 sequence digits and a check character (ISO 7064 MOD 11-2,
 * "X" for 10); the older 15-digit form carries the birth date as yyMMdd of the 1900s.
 */
final class IdNumber {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    private IdNumber() {
    }

    /** The birth date in the number, or null when the number is not well formed. */
    static LocalDate birthDate(String id) {
        if (id == null) return null;
        String number = id.trim().toUpperCase();
        String date;
        if (number.matches("\\d{17}[\\dX]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (number.charAt(i) - '0') * WEIGHTS[i];
            if (CHECK.charAt(sum % 11) != number.charAt(17)) return null;
            date = number.substring(6, 14);
        } else if (number.matches("\\d{15}")) {
            date = "19" + number.substring(6, 12);
        } else {
            return null;
        }
        try {
            return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Full years from birth to today, or -1 when the birth date lies ahead. */
    static int age(LocalDate birth, LocalDate today) {
        if (birth.isAfter(today)) return -1;
        return Period.between(birth, today).getYears();
    }

    /** A legal name as the check accepts it: 2 to 20 Chinese characters, with "·" between parts of a name. */
    static boolean nameOk(String name) {
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*")
                && name.trim().length() >= 2 && name.trim().length() <= 20;
    }
}
