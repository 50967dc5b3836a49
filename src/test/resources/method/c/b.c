#include <stdio.h>

extern "C" {
int total(int *values, int n, int limit) {
    int sum = 0;
    int count = 0;
    for (int i = 0; i < n; i++) {
        int v = values[i];
        if (v > limit) {
            sum = sum + v * 2;
            count = count + 1;
        } else {
            sum = sum - v;
        }
    }
    printf("count %d\n", count);
    return sum / (count + 1);
}
}

static void describe(char *name, int age, char *out) {
    strcpy(out, "name=");
    strcat(out, name);
    if (age > 18) {
        strcat(out, " adult");
        puts(out);
    }
    while (age-- > 0) { putchar('.'); }
}
