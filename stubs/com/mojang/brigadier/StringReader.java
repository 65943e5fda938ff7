// Stand-in for Brigadier's StringReader: the typed line.
package com.mojang.brigadier;

public class StringReader {

    private final String string;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
