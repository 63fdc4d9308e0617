package com.fenbevex.sobsa;

import torremex.StringDecoderA;
import torremex.StringDecoderB;

import java.io.Serializable;
import java.util.ArrayList;

public final class ParsedPair implements Serializable {
    public final String key, source;
    public ParsedPair(String key, String source) {
        this.key = key;
        this.source = source;
    }

    public final ArrayList parseEntries() {
        try {
            int seed = StringDecoderB.endsWith();
            return new LineParser(source.replaceAll(StringDecoderB.endsWith(seed * 2 % seed == 0
                    ? "" : StringDecoderA.startsWith("", 82), 65), "")).entries;
        } catch (ConfigFormatException ex) {
            return new ArrayList<>();
        }
    }

}
