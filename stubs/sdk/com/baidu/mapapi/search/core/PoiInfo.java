package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's point of interest (closed SDK, not served): its name and address.
 */
public class PoiInfo {
    public String name;
    public String address;
}
