static void describe(char *name, int age, char *out) {
    strcpy(out, "name=");
    strcat(out, name);
    if (age > 18) {
        strcat(out, " adult");
        puts(out);
    }
    while (age-- > 0) {
        putchar(name[age % 3]);
    }
}
