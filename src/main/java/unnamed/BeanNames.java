package unnamed;

/** Bean accessor names: getterName("amount") is "getAmount". */
public final class BeanNames {
    public static String getterName(String fieldName) {
        return "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    }
}
