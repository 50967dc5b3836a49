/*
 * Clone input with two methods: total, copied exactly in B.java and with one operator changed in
 * C.java, and describe, at 64 tokens, which mlc=70 leaves out.
 */
package demo;

import java.util.List;

public class A {
    public int total(List<Integer> values, int limit) {
        int sum = 0;
        int count = 0;
        for (int i = 0; i < values.size(); i++) {
            int v = values.get(i);
            if (v > limit) {
                // C.java has a minus here, and its matches with this method split at that token.
                sum = sum + v * 2;
                count = count + 1;
            } else {
                sum = sum - v;
            }
        }
        System.out.println("count " + count);
        return sum / (count + 1);
    }

    public String describe(String name, int age) {
        StringBuilder builder = new StringBuilder();
        builder.append("name=").append(name);
        builder.append(", age=").append(age);
        if (age > 18) {
            builder.append(" adult");
        }
        return builder.toString().trim().toUpperCase();
    }
}
