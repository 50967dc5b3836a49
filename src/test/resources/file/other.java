/**
 * Same describe shape as A.java's, without the age append and with a counting loop before the
 * return.
 */
class Person {
    String describe(String name, int age) {
        StringBuilder builder = new StringBuilder();
        builder.append("name=").append(name);
        if (age > 18) {
            builder.append(" adult");
        }
        while (age-- > 0) {
            builder.append('.');
        }
        return builder.toString().trim().toUpperCase();
    }
}
