/**
 * Holds Once.java's block twice, each copy between different calls, so the two copies match each
 * other and also match Once.java.
 */
public class Twice {
    public void g(int p, int q) {
        baz();
        int s = p * 2 + q;
        if (s > 10) {
            s = s - q;
        } else {
            s = s + p * 3;
        }
        while (s < 100) {
            s = s + q;
        }
        System.out.println(s);
        qux();
        int s = p * 2 + q;
        if (s > 10) {
            s = s - q;
        } else {
            s = s + p * 3;
        }
        while (s < 100) {
            s = s + q;
        }
        System.out.println(s);
        quux();
    }
}
