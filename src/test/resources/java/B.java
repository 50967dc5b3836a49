/*
 * Holds only total, token for token the same as A.java's, so the two form one exact clone, though
 * it starts two lines earlier.
 */
package demo;

public class B {
    public int total(List<Integer> values, int limit) {
        int sum = 0;
        int count = 0;
        for (int i = 0; i < values.size(); i++) {
            int v = values.get(i);
            if (v > limit) {
                sum = sum + v * 2;
                count = count + 1;
            } else {
                sum = sum - v;
            }
        }
        System.out.println("count " + count);
        return sum / (count + 1);
    }
}
