/**
 * Twelve identical statements in one method, so the method matches shifted copies of itself.
 */
public class Steps {
    public int step(int x) {
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        x = x + 1;
        return x;
    }
}
