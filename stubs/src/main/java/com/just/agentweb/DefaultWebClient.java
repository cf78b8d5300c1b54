package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient, X5 flavour (no AgentWeb X5 build is served): the client an AgentWeb uses
 * when it is given none, and the ways a link to another app may be opened.
 */
public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** Open the other app at once. */
        DERECT
    }
}
