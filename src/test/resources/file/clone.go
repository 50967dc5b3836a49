package main

import "fmt"

func total(values []int, limit int) int {
	sum := 0
	count := 0
	for i := 0; i < len(values); i++ {
		v := values[i]
		if v > limit {
			sum = sum + v*2
			count = count + 1
		} else {
			sum = sum - v
		}
	}
	fmt.Println("count", count)
	return sum / (count + 1)
}
