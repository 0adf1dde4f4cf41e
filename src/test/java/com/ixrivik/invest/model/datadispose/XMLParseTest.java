/*
 * Feeds hand-written XML replies to the shared XMLParse instance and checks the objects each parse
 * method builds, covering login, user update, favourites, replies, news, topics, analysts,
 * conversations and encyclopedia entries. Several cases indent with whitespace or put paging
 * fields before the first record, to show that such text and header fields are skipped rather than
 * leaking into a record. Malformed XML reaches the caller as a SAXParseException.
 */
package com.ixrivik.invest.model.datadispose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.model.domain.CollectItem;
import com.ixrivik.invest.model.domain.Conversation;
import com.ixrivik.invest.model.domain.Cyclopedia;
import com.ixrivik.invest.model.domain.LetterItem;
import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.model.domain.TopicItem;
import com.ixrivik.invest.model.domain.User;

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
        // UTF-8 is used on both sides, so the Chinese values compare equal to the literals.
        return new InputStreamReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static XMLParse parse() throws Exception {
        return XMLParse.getInstance();
    }

    // ---- login / register / update user (useInfoUpdata.aspx)

    @Test
    public void loginOkGivesCodeUserAndLetterCounts() throws Exception {
        // The login reply for command 16 carries the code, the user in ds and the letter counts.
        ArrayList back = parse().getRegisteBack(16, reply("<root><BackInfo>0</BackInfo>"
                + "<ds><USER_ID>7</USER_ID><USE_NAME>昵称</USE_NAME><USE_MOBILE>13800000000</USE_MOBILE>"
                + "<PASSWORD>E1DB6F0379E148A24BE84916D1457BD0</PASSWORD><USE_PURVIEW>0</USE_PURVIEW>"
                + "<USER_IMG>3</USER_IMG><USE_SEX>女</USE_SEX><CREATED_DATE>2012-03-01</CREATED_DATE></ds>"
                + "<letterCountList><letterCount>1</letterCount><MaxLetterCount>5</MaxLetterCount></letterCountList></root>"));
        // On success there are three entries, in order: the BackInfo code, the User built from ds
        // and the LetterItem from letterCountList.
        assertEquals(3, back.size());
        assertEquals("0", back.get(0));
        User user = (User) back.get(1);
        assertEquals("7", user.getId());
        assertEquals("13800000000", user.getMobile());
        // The password is kept as the hex string the reply sent.
        assertEquals("E1DB6F0379E148A24BE84916D1457BD0", user.getPassword());
        // USE_SEX after USER_IMG leaves the portrait alone
        assertEquals("3", user.getPortraitID());
        assertEquals("女", user.getSex());
        LetterItem letters = (LetterItem) back.get(2);
        // Both counts are kept as strings.
        assertEquals("1", letters.getLetterCount());
        assertEquals("5", letters.getMaxLetterCount());
    }

    @Test
    public void loginWrongPasswordGivesOnlyTheCode() throws Exception {
        // A failed login carries only BackInfo, so the list holds just the code "1" with no User,
        // and callers must check the size before reading a second entry.
        ArrayList back = parse().getRegisteBack(16, reply("<root><BackInfo>1</BackInfo></root>"));
        assertEquals(1, back.size());
        assertEquals("1", back.get(0));
    }

    @Test
    public void updateUserGivesBackInfo() throws Exception {
        // Command 17, where a reply without BackInfo gives an empty string rather than null.
        assertEquals("1", parse().getUpdateBack(17, reply("<root><BackInfo>1</BackInfo></root>")));
        assertEquals("", parse().getUpdateBack(17, reply("<root/>")));
    }

    // ---- favourites (uesrCollect.aspx) and replies (TZKBChatBar.aspx)

    @Test
    public void addFavouriteAndCommentGiveSuccessCheck() throws Exception {
        // Add-favourite (command 5) and reply (command 3) both read the same SuccessCheck element.
        String ok = "<SuccessCheckInfo><SuccessCheck>0</SuccessCheck></SuccessCheckInfo>";
        assertEquals("0", parse().getAddCollectResult(5, reply(ok)));
        assertEquals("0", parse().getCommentResult(3, reply(ok)));
        // no flag: "" so that callers' toString()/equals do not fail
        assertEquals("", parse().getAddCollectResult(5, reply("<root/>")));
    }

    @Test
    public void deleteReplyCarriesFlagAndRemainingFavourites() throws Exception {
        // Deleting a favourite (command 6) returns the flag first, then one CollectItem per
        // remaining useCollectList entry, whose BOOK_INFO_ID becomes the news id.
        ArrayList back = parse().delCollect(6, reply("<root><SuccessCheckInfo><SuccessCheck>0</SuccessCheck></SuccessCheckInfo>"
                + "<useCollectList><USER_ID>7</USER_ID><BOOK_INFO_ID>56</BOOK_INFO_ID><BOOK_TITLE>乙</BOOK_TITLE></useCollectList></root>"));
        assertEquals(2, back.size());
        assertEquals("0", back.get(0));
        assertEquals("56", ((CollectItem) back.get(1)).getNews_id());
    }

    // ---- news (bookType.aspx, bookList.aspx)

    @Test
    public void rssItemsSkipChannelFieldsAndLayout() throws Exception {
        // RSS news for command 23: channel-level title, link and description must neither create
        // nor overwrite an item, only item elements become entries, and namespaced dc:creator and
        // unknown author tags are ignored.
        ArrayList<QqNewsEntity> items = parse().getQqNews(23, reply(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
                + " <channel>\n  <title>财经</title>\n  <link>http://finance.qq.com/</link>\n  <description>频道</description>\n"
                + "  <item>\n   <title><![CDATA[新闻一]]></title>\n   <link>http://finance.qq.com/a/1.htm</link>\n"
                + "   <author>x</author>\n   <description><![CDATA[<p>正文</p>]]></description>\n"
                + "   <pubDate>Mon, 05 Mar 2012 14:07:00 +0800</pubDate>\n   <dc:creator>y</dc:creator>\n  </item>\n"
                + "  <item>\n   <title>新闻二</title>\n   <link>http://finance.qq.com/a/2.htm</link>\n"
                + "   <description>d</description>\n   <pubDate>Mon, 05 Mar 2012 13:00:00 +0800</pubDate>\n  </item>\n"
                + " </channel>\n</rss>\n"));
        // Two items, kept in document order.
        assertEquals(2, items.size());
        QqNewsEntity first = items.get(0);
        assertEquals("新闻一", first.getTitle());
        assertEquals("http://finance.qq.com/a/1.htm", first.getLink());
        // CDATA content is taken as text, with its markup kept and not parsed.
        assertEquals("<p>正文</p>", first.getDescription());
        assertEquals("Mon, 05 Mar 2012 14:07:00 +0800", first.getPubDate());
        assertEquals("新闻二", items.get(1).getTitle());
    }

    // ---- the handlers that were already there, reached only with a namespace-aware parser

    @Test
    public void indentedTopicsWithPagingBeforeTheFirstRecord() throws Exception {
        // Command 0, where PageNow before the first chatBar must not open a record and the
        // whitespace between tags must not land in any field.
        ArrayList<TopicItem> topics = parse().getTopicItems(0, reply("<chatBarList>\n <PageNow>1</PageNow>\n"
                + " <chatBar>\n  <id>101</id>\n  <USE_NAME>作者</USE_NAME>\n  <title>标题</title>\n </chatBar>\n</chatBarList>"));
        assertEquals(1, topics.size());
        assertEquals("101", topics.get(0).getId());
        // USE_NAME fills the author.
        assertEquals("作者", topics.get(0).getAuthor());
        assertEquals("标题", topics.get(0).getTitle());
    }

    @Test
    public void indentedAnalysts() throws Exception {
        // Command 12 with indentation, where each Analyst element gives one entry whose use id
        // comes from USER_ID.
        ArrayList<Analyst> analysts = parse().getAnalystList(12, reply("<root>\n <Analyst>\n  <USER_ID>7</USER_ID>\n"
                + "  <USE_NAME>王</USE_NAME>\n </Analyst>\n</root>"));
        assertEquals("7", analysts.get(0).getUseID());
        assertEquals("王", analysts.get(0).getName());
    }

    @Test
    public void indentedConversationsWithPagingBeforeTheFirstRecord() throws Exception {
        // The same reply is parsed both as a conversation list (command 9) and as one
        // conversation's messages (command 10). RelId becomes the thread id in both, and pageAll
        // ahead of the first msg is skipped.
        String xml = "<root>\n <pageAll>1</pageAll>\n <msg>\n  <RelId>r1</RelId>\n  <MsgID>m1</MsgID>\n"
                + "  <FromUserName>甲</FromUserName>\n </msg>\n</root>";
        Conversation listed = parse().getConversationList(9, reply(xml)).get(0);
        assertEquals("r1", listed.getThreadID());
        assertEquals("甲", listed.getFrom_userName());
        Conversation message = parse().getConversationDetail(10, reply(xml)).get(0);
        assertEquals("r1", message.getThreadID());
        // The message id from MsgID is checked on the detail parse only.
        assertEquals("m1", message.getMsgid());
    }

    @Test
    public void indentedCyclopediaListWithHeader() throws Exception {
        // count ahead of the first baike element is a header, so exactly one entry results, built
        // from BaiKe_Id and BaiKe_Name.
        ArrayList<Cyclopedia> entries = parse().getCyclopediaList(0, reply("<root>\n <count>1</count>\n <baike>\n"
                + "  <BaiKe_Id>3</BaiKe_Id>\n  <BaiKe_Name>股票</BaiKe_Name>\n </baike>\n</root>"));
        assertEquals(1, entries.size());
        assertEquals("3", entries.get(0).getId());
        assertEquals("股票", entries.get(0).getName());
    }

    @Test
    public void brokenReplyThrows() throws Exception {
        XMLParse parser = parse();
        // bookList and BOOK_TITLE are never closed, so the parser must throw rather than return a
        // partial list.
        assertThrows(SAXParseException.class, () -> parser.getNewsList(4, reply("<root><bookList><BOOK_TITLE>x</root>")));
    }
}
