class Person {
    constructor(name, age) {
        this.name = name;
        this.age = age;
    }
    describe() {
        let out = "name=" + this.name;
        if (this.age > 18) {
            out += " adult";
        }
        while (this.age-- > 0) { out = out + "."; }
        return out.trim().toUpperCase();
    }
}
