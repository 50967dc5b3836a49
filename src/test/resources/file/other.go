package main

type Person struct {
	Name string
	Age  int
}

func (p *Person) Describe() string {
	out := "name=" + p.Name
	if p.Age > 18 {
		out += " adult"
	}
	for p.Age > 0 {
		p.Age--
		out = out + "."
	}
	return out
}
