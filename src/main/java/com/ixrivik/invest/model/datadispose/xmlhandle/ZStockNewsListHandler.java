/*
 * Turns a SAX event stream into a list of ZStockNews records, one per "stock" element.
 * startDocument creates the result list and a shared text buffer. startElement opens a new record
 * at each "stock" tag and clears the buffer, and characters adds text to it. endElement copies the
 * buffered text into the field named by the closing tag, or adds the finished record to the list
 * when "stock" closes. startDocument must run before the other callbacks, because they all use the
 * buffer it creates.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.ZStockNews;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ZStockNewsListHandler extends DefaultHandler{

    /**
     * Created fresh at each document start, so reusing the handler for a second parse drops the
     * first parse's records.
     */
    private ArrayList<ZStockNews> all;
    /**
     * Record being filled; it stays null until the first record tag opens, and until then
     * endElement ignores every closing tag.
     */
    private ZStockNews zStockNews;
    private final String RECORD_TAG = "stock";
    /**
     * Holds the text read since the last tag boundary; startElement and endElement both clear it.
     */
    private StringBuilder builder;
    /**
     * Returns the list itself, not a copy; it is null until startDocument has run.
     */
    public ArrayList<ZStockNews> getAllStockNewsList(){
        return all;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        if (zStockNews != null) {
            // Tag names are matched ignoring case, and the text is stored untrimmed. Example:
            // <stock><code>600000</code></stock> creates a record at the stock tag, buffers
            // "600000", sets code to "600000" at the code end tag, and adds the record when stock
            // closes.
            if (localName.equalsIgnoreCase("code")){
                zStockNews.setCode(builder.toString());
            }else if(localName.equalsIgnoreCase("name")){
                zStockNews.setName(builder.toString());
            }else if(localName.equalsIgnoreCase("city")){
                zStockNews.setCity(builder.toString());
            }else if(localName.equalsIgnoreCase("stype")){
                zStockNews.setStype(builder.toString());
            }else if(localName.equalsIgnoreCase("zuixin")){
                zStockNews.setZuixin(builder.toString());
            }else if(localName.equalsIgnoreCase("zuoshou")){
                zStockNews.setZuoshou(builder.toString());
            }else if(localName.equalsIgnoreCase("jinkai")){
                zStockNews.setJinkai(builder.toString());
            }else if(localName.equalsIgnoreCase("zuidi")){
                zStockNews.setZuidi(builder.toString());
            }else if(localName.equalsIgnoreCase("zuigao")){
                zStockNews.setZuigao(builder.toString());
            }else if(localName.equalsIgnoreCase("zhangdiee")){
                zStockNews.setZhangdiee(builder.toString());
            }else if(localName.equalsIgnoreCase("zhangdiefu")){
                zStockNews.setZhangdiefu(builder.toString());
            }else if(localName.equalsIgnoreCase("mairujia")){
                zStockNews.setMairujia(builder.toString());
            }else if(localName.equalsIgnoreCase("maichujia")){
                zStockNews.setMaichujia(builder.toString());
            }else if(localName.equalsIgnoreCase("chengjiaoliang")){
                zStockNews.setChengjiaoliang(builder.toString());
            }else if(localName.equalsIgnoreCase("chengjiaoe")){
                zStockNews.setChengjiaoe(builder.toString());
            }else if(localName.equalsIgnoreCase("time_image")){
                zStockNews.setTime_image(builder.toString());
            }else if(localName.equalsIgnoreCase("day_k_image")){
                zStockNews.setDay_k_image(builder.toString());
            }else if(localName.equalsIgnoreCase("week_k_image")){
                zStockNews.setWeek_k_image(builder.toString());
            }else if(localName.equalsIgnoreCase("month_k_image")){
                zStockNews.setMonth_k_image(builder.toString());
            }else if(localName.equalsIgnoreCase("updatetime")){
                zStockNews.setUpdatetime(builder.toString());
            }else if(localName.equalsIgnoreCase("open")){
                zStockNews.setOpen(builder.toString());
            }else if(localName.equalsIgnoreCase(RECORD_TAG)){
                all.add(zStockNews);
            }
            // Clearing after each end tag keeps one field's text from running into the next.
            builder.setLength(0);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        all = new ArrayList<ZStockNews>();
        builder =new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        // A new record starts only on an exact, case-sensitive match; any other tag leaves the
        // current record in place.
        if (localName.equals(RECORD_TAG)) {
            zStockNews = new ZStockNews();
        }
        builder.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Appends rather than replaces, because the parser may split one text node across several
        // calls.
        builder.append(ch,start,length);
    }


}
