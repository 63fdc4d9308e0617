package com.fenbevex.sobsa

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class LineParserTest {
    @Test
    fun readsEntriesAfterTheHeaderUpToThreeEmptyLines() {
        val parser = LineParser("header\nk:one\nk:two\n\n\n")
        assertEquals(listOf("one", "two"), parser.entries.toList())
    }

    @Test
    fun refusesTextWithoutTheThreeEmptyLinesAtTheEnd() {
        val e = assertThrows(ConfigFormatException::class.java) { LineParser("header\nk:one\n") }
        assertEquals(ParseError.BAD_TERMINATOR.toString(), e.message)
    }

    @Test
    fun refusesALineTooShort() {
        val e = assertThrows(ConfigFormatException::class.java) { LineParser("header\nk\n\n\n") }
        assertEquals(ParseError.LINE_TOO_SHORT.toString(), e.message)
    }

    @Test
    fun refusesEmptyText() {
        val e = assertThrows(ConfigFormatException::class.java) { LineParser("") }
        assertEquals(ParseError.EMPTY_INPUT.toString(), e.message)
    }
}
