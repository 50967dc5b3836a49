def describe(name, age):
    out = "name=" + name
    if age > 18:
        out = out + " adult"
        print(out, name, age, [1, 2, 3], {"age": age})
    while age > 0:
        age = age - 1
        out = out + "."
    return out.strip().upper()


def total(self, values, limit):
    total_sum = 0
    count = 0
    for v in values:
        if v > limit:
            total_sum = total_sum + v * 2
            count = count + 1
        else:
            total_sum = total_sum - v
    print("count", count, os.sep)
    return total_sum / (count + 1)


if __name__ == "__main__":
    print(describe("x", 3))
