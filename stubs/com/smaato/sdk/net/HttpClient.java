// Stand-in for the Smaato SDK (com.smaato.sdk): the HTTP client that makes calls.
package com.smaato.sdk.net;

public interface HttpClient extends Call.Factory {
}
