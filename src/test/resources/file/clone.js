import { helper } from './helper';

function total(values, limit) {
    let sum = 0;
    let count = 0;
    for (let i = 0; i < values.length; i++) {
        const v = values[i];
        if (v > limit) {
            sum = sum + v * 2;
            count = count + 1;
        } else {
            sum = sum - v;
        }
    }
    console.log("count " + count);
    return sum / (count + 1);
}
