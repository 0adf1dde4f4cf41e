package com.ixrivik.invest.uii;

/**
 * The article page that ZNewsBottomBarActivity opens for the news id it was started with.
 */
public class WidgetContent extends Content {
}
