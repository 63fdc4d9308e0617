package com.fenbevex.sobsa;

import javax.net.ssl.SSLSocketFactory;

// The TLS socket factory of the library's requests: the system's default, limited to the protocols the library allows.
public final class SslFactoryProvider {
    public static final SslFactoryProvider instance = new SslFactoryProvider();

    public final TlsSocketFactory getSocketFactory() {
        return new TlsSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
    }
}
