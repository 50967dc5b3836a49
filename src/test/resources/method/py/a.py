import os


class Counter:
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
