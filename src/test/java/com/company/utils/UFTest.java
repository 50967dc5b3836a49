/*
 * Union-find over five elements: after chained unions, elements 0 to 3 share one id and 4 keeps
 * its own index.
 */
package com.company.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class UFTest {

    @Test
    void unionJoinsWholeGroups() {
        UF uf = new UF(5);
        uf.union(0, 1);
        uf.union(2, 3);
        uf.union(1, 3);
        // These two are already joined, so this union changes nothing.
        uf.union(3, 0);
        int[] id = uf.getId();
        assertEquals(id[0], id[1]);
        assertEquals(id[0], id[2]);
        assertEquals(id[0], id[3]);
        assertNotEquals(id[0], id[4]);
        assertEquals(4, id[4]);
    }
}
