package unnamed;

public final class StringUtil {
    /**
     * The text after the last delimiter, or missing when there is none.
     */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }

    public static int lastIndexOf(String text, char character) {
        return text.lastIndexOf(character);
    }
}
