package com.jaltavel.sockshttp.servers;

/**
 * One server of the list: a config entry's "Name" and "Info".
 */
public class ServersModel {
    private String name;
    private String info;

    /**
     * Both values are kept as given; nulls are not checked here.
     */
    public ServersModel(String name, String info) {
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }
}
