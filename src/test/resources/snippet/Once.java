/**
 * A block of statements between two calls; Twice.java repeats it with different calls around it.
 */
public class Once {
    public void f(int p, int q) {
        foo();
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
        bar();
    }
}
