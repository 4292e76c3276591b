package cn.norvobex.wggnlf.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

public class Utils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** Letters, digits and underscores, 6 to 20 of them. */
    public static boolean usernameValidationForLogin(String userName) {
        return userName != null && userName.matches("[A-Za-z0-9_]{6,20}");
    }

    /** 6 to 20 visible ASCII characters. */
    public static boolean passwordValidation(String password) {
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean phoneValidation(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** An 18-character resident id number: a real birth date and the right check character. */
    public static boolean idNumberValidation(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]") || birthDate(idNumber) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    /** The birth date in an id number, or null when there is none. */
    public static LocalDate birthDate(String idNumber) {
        try {
            return LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
