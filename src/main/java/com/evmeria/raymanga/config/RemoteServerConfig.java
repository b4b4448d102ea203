/*
 * Receives the parsed server_list JSON, one URL list per key; Config null-checks api, forum and
 * img before passing them to BaseUrl.
 */
package com.evmeria.raymanga.config;

import java.util.List;

public class RemoteServerConfig
{
    private List<String> img;
    private List<String> analysis;
    private List<String> forum;
    private List<String> api;

    public List<String> getImg()
    {
        return img;
    }

    public List<String> getAnalysis()
    {
        return analysis;
    }

    public List<String> getForum()
    {
        return forum;
    }

    public List<String> getApi()
    {
        return api;
    }

}
