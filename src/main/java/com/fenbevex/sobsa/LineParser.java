package com.fenbevex.sobsa;

import torremex.StringDecoderA;
import torremex.StringDecoderB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LineParser {

    public final ArrayList entries = new ArrayList<>();

    public LineParser(String text) throws ConfigFormatException {
        if (text != null && !text.equals("")) {
            List list = Arrays.asList(text.split("\n", -1));
            int i = 0;
            int seed = StringDecoderA.startsWith();
            if (((String) list.get(0)).startsWith(StringDecoderA.startsWith(seed * 4 % seed != 0 ? StringDecoderB.endsWith("", 53) : "", -27))) {
                int seed1 = StringDecoderA.startsWith();
                ((String) list.get(0)).substring(StringDecoderA.startsWith(seed1 * 2 % seed1 == 0 ? "" : StringDecoderB.endsWith("", 110), 312).length());
                i = 1;
            }
            int blankLines = 0;
            for (; i < list.size(); i++) {
                String line = (String) list.get(i);
                if (line.equals("")) {
                    blankLines++;
                } else {
                    if (blankLines > 1) {
                        throw new ConfigFormatException(ParseError.UNEXPECTED_BLANK_LINE);
                    } else if (line.length() >= 3) {
                        this.entries.add(line.substring(2));
                        blankLines = 0;
                    } else {
                        throw new ConfigFormatException(ParseError.LINE_TOO_SHORT);
                    }
                }
            }
            // the text has to end with exactly three empty lines
            if (blankLines != 3) {
                throw new ConfigFormatException(ParseError.BAD_TERMINATOR);
            }
        } else {
            throw new ConfigFormatException(ParseError.EMPTY_INPUT);
        }
    }
}
