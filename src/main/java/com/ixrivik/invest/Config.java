/*
 * Collects app-wide constants: a debug switch, the head image resources, the base server address
 * with a content detail page path, and a set of RSS feed addresses.
 */
package com.ixrivik.invest;

import com.ixrivik.invest.uii.R;

public class Config {

    public final static boolean DEBUG_MODEL = true; 
    /**
     * Twelve drawable ids in order head1 to head12; the array is public and not final, so any code
     * can replace it or change its entries.
     */
    public static Integer[] mThumbIds = {R.drawable.head1, R.drawable.head2,R.drawable.head3,
                                                        R.drawable.head4,R.drawable.head5,R.drawable.head6,
                                                        R.drawable.head7,R.drawable.head8,R.drawable.head9,
                                                        R.drawable.head10,R.drawable.head11,R.drawable.head12
           
                                              };
    
    /**
     * Uses the same host as AppUpgradeConfig, with a fixed subpath appended.
     */
    public static final String URL = "http://soft.vendor.example/"+"tzkb/";

    /**
     * Ends with bookid=, so the caller appends the book id directly after it.
     */
    public static final String CONTENT_RUL = "Pages/Proscenium/infoDetail.aspx?bookid=";
    /**
     * This and the constants that follow are RSS feed addresses, one per news category.
     */
    public final static String QQGUOJI = "http://finance.qq.com/financenews/international/rss_international.xml";
    public final static String QQGUONEI = "http://finance.qq.com/financenews/domestic/rss_domestic.xml";
    public final static String QQJINGRONG = "http://finance.qq.com/financenews/jinrongshichang/rss_jinrongshichang.xml";
    public final static String ZHONGJINQIHUO = "http://rss.cnfol.com/futures.xml";
    public final static String ZHONGJINGANGGU = "http://rss.cnfol.com/hkstock.xml";
    public final static String ZHONGJINJIJIN = "http://rss.cnfol.com/fund.xml";
    public final static String ZHONGJINZAIQUAN = "http://rss.cnfol.com/bond.xml";
    public final static String ZHONGJINWAIHUI = "http://rss.cnfol.com/forex.xml";
    public final static String ZHONGJINGUPIAO = "http://rss.cnfol.com/stock.xml";
    	
}
