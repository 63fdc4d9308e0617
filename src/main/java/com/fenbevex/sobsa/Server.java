package com.fenbevex.sobsa;

// The library's two servers; their hosts are among its hidden strings and stay blank.
public enum Server {
    PRIMARY(""), SECONDARY("");

    public final String host;

    Server(String host) {
        this.host = host;
    }

    public final String getHost() {
        return host;
    }
}
