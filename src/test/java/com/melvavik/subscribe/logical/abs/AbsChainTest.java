/*
 * Checks AbsChain's order of execution: process runs each node's logical in turn along the
 * setNextChain links. An exception from one node ends the chain and reaches the caller.
 */
package com.melvavik.subscribe.logical.abs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbsChainTest {
    private final List<String> ran = new ArrayList<>();

    /**
     * Builds an anonymous node that records its name when it runs and throws when told to fail.
     */
    private AbsChain node(String name, boolean fails) {
        return new AbsChain() {
            @Override
            protected void logical() {
                ran.add(name);
                if (fails) {
                    throw new IllegalStateException(name);
                }
            }
        };
    }

    @Test
    void runsItsNodesInOrderAndStopsAtTheFirstThatThrows() {
        AbsChain first = node("first", false);
        AbsChain second = node("second", true);
        first.setNextChain(second);
        second.setNextChain(node("third", false));

        // The third node never runs, so ran holds only the first two names.
        assertEquals("second", assertThrows(IllegalStateException.class, first::process).getMessage());
        assertEquals(List.of("first", "second"), ran);
    }
}
