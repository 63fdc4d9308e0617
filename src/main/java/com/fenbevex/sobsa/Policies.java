package com.fenbevex.sobsa;

// The kinds of request the library sends to its servers: each names its path, its name in the body and its read timeout.
// Paths and names are among the library's hidden strings and stay blank.
public enum Policies {
    // the status poll after a failed one, and after an answered one, which waits longer for the server's news
    FIRST("", "", 15000),
    SECOND("", "", 60000),
    LOGGER("", "", 15000),
    DEFAULT("", "", 15000),
    REPORT("", "", 15000);

    public final String path;
    public final String name;
    public final int readTimeout;

    Policies(String path, String name, int readTimeout) {
        this.path = path;
        this.name = name;
        this.readTimeout = readTimeout;
    }

    public final String getPath() {
        return path;
    }

    public final String getName() {
        return name;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }
}
