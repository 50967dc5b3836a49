package com.company.model;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MeasureTest {

    /**
     * Two measures, [10, 20) and [20, 35): a match starting at a token belongs to the measure
     * holding it; a match ending before a position belongs to the measure holding the token before.
     */
    @Test
    void searchesAtTheEdgesOfAMeasure() {
        Measure.setMeasuresList(Arrays.asList(new Measure(10, 20, 1, 5, 0), new Measure(20, 35, 7, 9, 0)));
        assertEquals(0, Measure.binarySearchStart(10));
        assertEquals(0, Measure.binarySearchStart(19));
        // 20 opens the second measure, since ends are exclusive.
        assertEquals(1, Measure.binarySearchStart(20));
        assertEquals(1, Measure.binarySearchStart(34));
        // Past the last end, the result is the count of measures.
        assertEquals(2, Measure.binarySearchStart(35));
        // A match ending at 20 holds token 19, in the first measure.
        assertEquals(0, Measure.binarySearchEnd(20));
        assertEquals(1, Measure.binarySearchEnd(21));
        assertEquals(1, Measure.binarySearchEnd(35));
        // A position below every measure still gives index 0.
        assertEquals(0, Measure.binarySearchStart(Integer.MIN_VALUE + 1));
        assertEquals(0, Measure.binarySearchEnd(Integer.MIN_VALUE + 1));
    }
}
