package com.just.agentweb;

/**
 * Stand-in for AgentWeb's PreAgentWeb (no AgentWeb X5 build is served): a built AgentWeb whose WebView is set up by
 * ready() and loads its first page with go().
 */
public class PreAgentWeb {
    private final AgentWeb agentWeb;
    private boolean ready;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        if (!ready) {
            ready = true;
            agentWeb.setUp();
        }
        return this;
    }

    public AgentWeb go(String url) {
        ready();
        agentWeb.load(url);
        return agentWeb;
    }
}
