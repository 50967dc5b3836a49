#include <vector>

namespace demo {
class Counter {
public:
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
};
}
