package com.ixrivik.invest.uii;

/**
 * The article page for the cnfol links of ZJNewsList; back goes to ZJNewsList.
 */
public class Content1 extends Content {
}
