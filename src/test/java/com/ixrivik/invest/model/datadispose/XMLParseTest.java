package com.ixrivik.invest.model.datadispose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.model.domain.CollectItem;
import com.ixrivik.invest.model.domain.Conversation;
import com.ixrivik.invest.model.domain.LetterItem;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.model.domain.NewsType;
import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.model.domain.QuestionEntity;
import com.ixrivik.invest.model.domain.TopicItem;
import com.ixrivik.invest.model.domain.User;
import com.ixrivik.invest.model.domain.ZStockNews;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.xml.sax.SAXParseException;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replies in the formats of notes/model.md §5, parsed as RequestProcess does: XMLParse with the command id. */
@RunWith(RobolectricTestRunner.class)
public class XMLParseTest {

    private static InputStreamReader reply(String xml) {
        return new InputStreamReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static XMLParse parse() throws Exception {
        return XMLParse.getInstance();
    }

    // ---- login / register / update user (useInfoUpdata.aspx)

    @Test
    public void loginOkGivesCodeUserAndLetterCounts() throws Exception {
        ArrayList back = parse().getRegisteBack(16, reply("<root><BackInfo>0</BackInfo>"
                + "<ds><USER_ID>7</USER_ID><USE_NAME>昵称</USE_NAME><USE_MOBILE>13800000000</USE_MOBILE>"
                + "<PASSWORD>E10ADC3949BA59ABBE56E057F20F883E</PASSWORD><USE_PURVIEW>0</USE_PURVIEW>"
                + "<USER_IMG>3</USER_IMG><USE_SEX>女</USE_SEX><CREATED_DATE>2012-03-01</CREATED_DATE></ds>"
                + "<letterCountList><letterCount>1</letterCount><MaxLetterCount>5</MaxLetterCount></letterCountList></root>"));
        assertEquals(3, back.size());
        assertEquals("0", back.get(0));
        User user = (User) back.get(1);
        assertEquals("7", user.getId());
        assertEquals("13800000000", user.getMobile());
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", user.getPassword());
        // USE_SEX after USER_IMG leaves the portrait alone
        assertEquals("3", user.getPortraitID());
        assertEquals("女", user.getSex());
        LetterItem letters = (LetterItem) back.get(2);
        assertEquals("1", letters.getLetterCount());
        assertEquals("5", letters.getMaxLetterCount());
    }

    @Test
    public void loginWrongPasswordGivesOnlyTheCode() throws Exception {
        ArrayList back = parse().getRegisteBack(16, reply("<root><BackInfo>1</BackInfo></root>"));
        assertEquals(1, back.size());
        assertEquals("1", back.get(0));
    }

    @Test
    public void updateUserGivesBackInfo() throws Exception {
        assertEquals("1", parse().getUpdateBack(17, reply("<root><BackInfo>1</BackInfo></root>")));
        assertEquals("", parse().getUpdateBack(17, reply("<root/>")));
    }

    // ---- favourites (uesrCollect.aspx) and replies (TZKBChatBar.aspx)

    @Test
    public void addFavouriteAndCommentGiveSuccessCheck() throws Exception {
        String ok = "<SuccessCheckInfo><SuccessCheck>0</SuccessCheck></SuccessCheckInfo>";
        assertEquals("0", parse().getAddCollentResult(5, reply(ok)));
        assertEquals("0", parse().getCommentResult(3, reply(ok)));
        // no flag: "" so that callers' toString()/equals do not fail
        assertEquals("", parse().getAddCollentResult(5, reply("<root/>")));
    }

    @Test
    public void favouritesListIsTyped() throws Exception {
        ArrayList<CollectItem> items = parse().getCollentList(7, reply("<root>"
                + "<useCollectList><USER_ID>7</USER_ID><BOOK_INFO_ID>55</BOOK_INFO_ID><BOOK_TITLE>甲</BOOK_TITLE>"
                + "<BOOK_AUTHOR>a</BOOK_AUTHOR><BOOK_PUBLISH>p</BOOK_PUBLISH></useCollectList>"
                + "<useCollectList><USER_ID>7</USER_ID><BOOK_INFO_ID>56</BOOK_INFO_ID><BOOK_TITLE>乙</BOOK_TITLE></useCollectList></root>"));
        assertEquals(2, items.size());
        assertEquals("55", items.get(0).getNews_id());
        assertEquals("甲", items.get(0).getTitle());
        assertEquals("56", items.get(1).getNews_id());
    }

    @Test
    public void deleteReplyCarriesFlagAndRemainingFavourites() throws Exception {
        ArrayList back = parse().delCollent(6, reply("<root><SuccessCheckInfo><SuccessCheck>0</SuccessCheck></SuccessCheckInfo>"
                + "<useCollectList><USER_ID>7</USER_ID><BOOK_INFO_ID>56</BOOK_INFO_ID><BOOK_TITLE>乙</BOOK_TITLE></useCollectList></root>"));
        assertEquals(2, back.size());
        assertEquals("0", back.get(0));
        assertEquals("56", ((CollectItem) back.get(1)).getNews_id());
    }

    // ---- news (bookType.aspx, bookList.aspx)

    @Test
    public void newsTypes() throws Exception {
        ArrayList<NewsType> types = parse().getNewsType(2, reply("<root>"
                + "<bookType><TYPE_ID>TY0000000000101</TYPE_ID><TYPE_DIS>宏观经济</TYPE_DIS><TYPE_INTRO>i</TYPE_INTRO><IMG_URL>u</IMG_URL></bookType>"
                + "<bookType><TYPE_ID>TY0000000000102</TYPE_ID><TYPE_DIS>股市</TYPE_DIS></bookType></root>"));
        assertEquals(2, types.size());
        assertEquals("TY0000000000101", types.get(0).getType_id());
        assertEquals("宏观经济", types.get(0).getType_dis());
        assertEquals("股市", types.get(1).getType_dis());
    }

    @Test
    public void newsList() throws Exception {
        ArrayList<NewsItem> news = parse().getNewsList(4, reply("<root>"
                + "<bookList><BOOK_INFO_ID>55</BOOK_INFO_ID><BOOK_TITLE>标题</BOOK_TITLE><BOOK_REMARK>摘要</BOOK_REMARK>"
                + "<BOOK_SYNOPSIS>简介</BOOK_SYNOPSIS><BOOK_IMG>a.jpg</BOOK_IMG><CREATED_DATE>2012-03-05 14:07:00</CREATED_DATE></bookList>"
                + "<bookList><BOOK_INFO_ID>56</BOOK_INFO_ID><BOOK_TITLE>二</BOOK_TITLE><BOOK_REMARK>r</BOOK_REMARK>"
                + "<CREATED_DATE>2012-03-04 10:00:00</CREATED_DATE></bookList></root>"));
        assertEquals(2, news.size());
        NewsItem first = news.get(0);
        assertEquals("55", first.getId());
        assertEquals("标题", first.getTitle());
        assertEquals("摘要", first.getRemark());
        assertEquals("简介", first.getSynopsis());
        assertEquals("a.jpg", first.getBook_img());
        assertEquals("2012-03-05 14:07:00", first.getDate());
        assertNull(news.get(1).getBook_img());
    }

    @Test
    public void rssItemsSkipChannelFieldsAndLayout() throws Exception {
        ArrayList<QqNewsEntity> items = parse().getQqNews(23, reply(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
                + " <channel>\n  <title>财经</title>\n  <link>http://finance.qq.com/</link>\n  <description>频道</description>\n"
                + "  <item>\n   <title><![CDATA[新闻一]]></title>\n   <link>http://finance.qq.com/a/1.htm</link>\n"
                + "   <author>x</author>\n   <description><![CDATA[<p>正文</p>]]></description>\n"
                + "   <pubDate>Mon, 05 Mar 2012 14:07:00 +0800</pubDate>\n   <dc:creator>y</dc:creator>\n  </item>\n"
                + "  <item>\n   <title>新闻二</title>\n   <link>http://finance.qq.com/a/2.htm</link>\n"
                + "   <description>d</description>\n   <pubDate>Mon, 05 Mar 2012 13:00:00 +0800</pubDate>\n  </item>\n"
                + " </channel>\n</rss>\n"));
        assertEquals(2, items.size());
        QqNewsEntity first = items.get(0);
        assertEquals("新闻一", first.getTitle());
        assertEquals("http://finance.qq.com/a/1.htm", first.getLink());
        assertEquals("<p>正文</p>", first.getDescription());
        assertEquals("Mon, 05 Mar 2012 14:07:00 +0800", first.getPubDate());
        assertEquals("新闻二", items.get(1).getTitle());
    }

    // ---- the handlers that were already there, reached only with a namespace-aware parser

    @Test
    public void topics() throws Exception {
        ArrayList<TopicItem> topics = parse().getTopicItems(0, reply("<chatBarList><chatBar><PageNow>1</PageNow><pageAll>3</pageAll>"
                + "<id>101</id><UESR_ID>7</UESR_ID><USE_NAME>作者</USE_NAME><title>标题</title><hits>34</hits><polled>5</polled>"
                + "<content>正文</content><USER_IMG>3</USER_IMG><LastPoll>回复人</LastPoll><LastTime>2012-03-02 11:00:00</LastTime>"
                + "<ceng>1</ceng></chatBar></chatBarList>"));
        assertEquals(1, topics.size());
        TopicItem t = topics.get(0);
        assertEquals("1", t.getPageNow());
        assertEquals("3", t.getPageAll());
        assertEquals("101", t.getId());
        assertEquals("作者", t.getAuthor());
        assertEquals("34", t.getClickNum());
        assertEquals("5", t.getReplyNum());
        assertEquals("回复人", t.getLastUpatePerson());
        assertEquals("1", t.getFloor());
    }

    @Test
    public void conversations() throws Exception {
        ArrayList<Conversation> list = parse().getConversationDetail(10, reply("<root><msg><PageNow>1</PageNow><pageAll>1</pageAll>"
                + "<RelId>r1</RelId><FromUserID>7</FromUserID><FromUserName>甲</FromUserName><ToUserID>9</ToUserID>"
                + "<IsRead>0</IsRead><MsgID>m5</MsgID><CREATED_DATE>2012-03-01 10:00:00</CREATED_DATE><Body>你好</Body></msg></root>"));
        assertEquals(1, list.size());
        assertEquals("m5", list.get(0).getMsgid());
        assertEquals("r1", list.get(0).getThreadID());
        assertEquals("你好", list.get(0).getLastContent());
    }

    @Test
    public void analysts() throws Exception {
        ArrayList<Analyst> list = parse().getAnalystList(12, reply("<root><Analyst><USER_ID>a1</USER_ID><USE_NAME>分析师</USE_NAME>"
                + "<USE_SEX>男</USE_SEX><USER_IMG>x.jpg</USER_IMG><INTRODUCE>简介</INTRODUCE></Analyst></root>"));
        assertEquals(1, list.size());
        assertEquals("a1", list.get(0).getUseID());
        assertEquals("x.jpg", list.get(0).getImg_url());
    }

    @Test
    public void questions() throws Exception {
        ArrayList<QuestionEntity> list = parse().getQuestionList(24, reply("<root><QA><PageNow>1</PageNow><pageAll>2</pageAll>"
                + "<id>q1</id><Question>问</Question><Quizmaster>答者</Quizmaster><Answer>答</Answer></QA></root>"));
        assertEquals(1, list.size());
        assertEquals("问", list.get(0).getQuestion());
        assertEquals("2", list.get(0).getPageAll());
    }

    @Test
    public void quotesInRequestOrder() throws Exception {
        ArrayList<ZStockNews> list = parse().getStockNews(33, reply("<root>"
                + "<stock><code>sh000001</code><name>上证指数</name><zuixin>2400.12</zuixin><zhangdiefu>0.42%</zhangdiefu>"
                + "<updatetime>2012-03-05 14:07:00</updatetime><open>1</open></stock>"
                + "<stock><code>sz399001</code><name>深证成指</name><zuixin>9800.00</zuixin><open>0</open></stock></root>"));
        assertEquals(2, list.size());
        assertEquals("sh000001", list.get(0).getCode());
        assertEquals("2400.12", list.get(0).getZuixin());
        assertEquals("sz399001", list.get(1).getCode());
    }

    @Test
    public void brokenReplyThrows() throws Exception {
        XMLParse parser = parse();
        assertThrows(SAXParseException.class, () -> parser.getNewsList(4, reply("<root><bookList><BOOK_TITLE>x</root>")));
    }
}
