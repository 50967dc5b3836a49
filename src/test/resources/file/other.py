class Person:
    def describe(self, name, age):
        out = "name=" + name
        if age > 18:
            out = out + " adult"
            print(out, name, age, [1, 2, 3])
        while age > 0:
            age = age - 1
            out = out + name[age % 3]
        return out.strip().upper()
