class Person {
public:
    std::string describe(const std::string &name, int age) {
        std::string out = "name=" + name;
        if (age > 18) {
            out += " adult";
        }
        while (age-- > 0) {
            out.push_back(name[age % name.size()]);
        }
        return out;
    }
};
