int total(std::vector<int> &values, int limit) {
    int sum = 0;
    int count = 0;
    for (int i = 0; i < values.size(); i++) {
        int v = values[i];
        if (v > limit) {
            sum = sum + v * 2;
            count = count + 1;
        } else {
            sum = sum - v;
        }
    }
    std::cout << "count " << count;
    return sum / (count + 1);
}

void describe(const std::string &name, int age, std::string &out) {
    out = "name=" + name;
    if (age > 18) {
        out += " adult";
        std::cout << out << std::endl;
    }
    while (age-- > 0) {
        out.push_back(name[age % name.size()]);
    }
}
