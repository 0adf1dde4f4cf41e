/*
 * Runs the forum, analyst, private letter and Q&A flows through BottomBarActivity against the
 * server that RequestDispatch reaches. Tests first seed data straight through RequestDispatch:
 * request 15 registers a user and request 11 sends a letter. Each blocks on a one-slot queue until
 * the callback answers. The UI is then driven through list rows, title-bar buttons, dialogs and
 * the options menu. A gated action is tapped once to raise the not-logged-in prompt, logIn answers
 * that prompt, and the action is tapped again. List contents are read by asking adapters for fresh
 * row views rather than on-screen children, so rows outside the visible area are included.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.dialog.ZForLoginDialog;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.User;
import com.ixrivik.invest.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-19: forum, analysts and letters, Q&A, against the stand-in's server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void forumTopicsPagesPostsReplyAndNewTopic() throws Exception {
        // Registers a fresh user before the app starts; its mobile number is the login name used
        // later.
        String mobile = register().getMobile();
        Host.start();
        Host.tab(R.id.sort);
        ListView categories = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> categories.getAdapter() != null);
        // The row is found by its label rather than a fixed position.
        click(categories, column(categories, R.id.category_item_name).indexOf("投资聊吧"));
        assertEquals("TopicList", pageId());
        ListView topics = Host.page().findViewById(R.id.topiclist);
        Host.waitFor(() -> topics.getAdapter() != null);
        // A page holds 10 topics, and pagenum reads "page/total".
        assertEquals(10, topics.getAdapter().getCount());
        String pages = text(Host.page(), R.id.pagenum);
        assertTrue(pages, pages.startsWith("1/"));

        List<String> first = column(topics, R.id.topicitem_topic);
        // Paging down must change the first title, which shows the second page's data replaced the
        // first's.
        Host.page().findViewById(R.id.pagedown).performClick();
        Host.waitFor(() -> text(page(), R.id.pagenum).startsWith("2/"));
        assertNotEquals(first.get(0), column(topics, R.id.topicitem_topic).get(0));

        // Ordering by heat returns to page 1.
        Host.page().findViewById(R.id.order_hot).performClick();
        Host.waitFor(() -> text(page(), R.id.pagenum).startsWith("1/"));
        List<Integer> hits = new ArrayList<>();
        // Each reply cell reads "replies/hits"; for example "3/40" and "5/12" give [40, 12], which
        // is already in descending order and so passes.
        for (String replyHits : column(topics, R.id.topicitem_reply)) hits.add(Integer.parseInt(replyHits.split("/")[1]));
        assertTrue(hits.toString(), hits.stream().sorted((a, b) -> b - a).toList().equals(hits));

        String title = column(topics, R.id.topicitem_topic).get(0);
        click(topics, 0);
        assertEquals("Forum", pageId());
        ListView posts = Host.page().findViewById(R.id.forumlist);
        Host.waitFor(() -> posts.getAdapter() != null && !text(page(), R.id.forum_title).isEmpty());
        assertEquals(title, text(Host.page(), R.id.forum_title));
        // The forum adapter wraps the posts in a head row at 0 and a foot row at the end, so posts
        // sit at positions 1 to count.
        int count = posts.getAdapter().getCount() - 2; // head and foot
        assertEquals("1楼", rowText(posts, 1, R.id.forumitem_floor));

        // The first tap of the reply button raises the login prompt; after logIn, the second tap
        // opens Comment.
        BottomBarActivity.getInstance().getTitle_right().performClick(); // 回帖
        logIn(mobile);
        BottomBarActivity.getInstance().getTitle_right().performClick();
        assertEquals("Comment", pageId());
        assertEquals(title, text(Host.page(), R.id.commentTitle));
        // An empty reply is refused with a toast and the page stays on Comment.
        Host.page().findViewById(R.id.reply).performClick();
        assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) Host.page().findViewById(R.id.content)).setText("同意楼上的看法");
        Host.page().findViewById(R.id.reply).performClick();
        // A sent reply returns to Forum; the new post becomes the last data row, at position count
        // + 1.
        Host.waitFor(() -> "Forum".equals(pageId()));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        ListView after = Host.page().findViewById(R.id.forumlist);
        Host.waitFor(() -> after.getAdapter() != null);
        assertEquals(count + 1, after.getAdapter().getCount() - 2);
        assertEquals("同意楼上的看法", rowText(after, count + 1, R.id.forumitem_content));

        // The left title button goes back to the topic list.
        BottomBarActivity.getInstance().getTitle_left().performClick();
        assertEquals("TopicList", pageId());
        ListView list = Host.page().findViewById(R.id.topiclist);
        Host.waitFor(() -> list.getAdapter() != null);
        // On TopicList the right title button opens the new-topic dialog instead of a page.
        BottomBarActivity.getInstance().getTitle_right().performClick(); // 发帖
        Dialog post = ShadowDialog.getLatestDialog();
        ((EditText) post.findViewById(R.id.ettitle)).setText("新话题" + mobile);
        ((EditText) post.findViewById(R.id.etcontent)).setText("大家好");
        post.findViewById(R.id.ok).performClick();
        // The mobile number in the title makes it unique across runs, so the wait can look for it
        // anywhere in the list.
        Host.waitFor(() -> column(list, R.id.topicitem_topic).contains("新话题" + mobile)); // newest, by its time
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        // a topic that can't be posted says so
        BottomBarActivity.getInstance().getTitle_right().performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        ((EditText) failing.findViewById(R.id.ettitle)).setText("新话题");
        ((EditText) failing.findViewById(R.id.etcontent)).setText("大家好");
        // A second topic is handed to Host.offline.
        Host.offline(failing.findViewById(R.id.ok));
    }

    @Test
    public void analystDetailThenLetter() throws Exception {
        User user = register();
        String mobile = user.getMobile();
        // Four letters are sent before login, so the day's count the login reports is already
        // four.
        for (int i = 0; i < 4; i++) send(user.getId(), "9002", "今天的第" + i + "封信：请问后市怎么看？");
        Host.start();
        Host.tab(R.id.system);
        ListView system = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> system.getAdapter() != null);
        click(system, column(system, R.id.category_item_name).indexOf("分析师列表"));
        assertEquals("AnalystList", pageId());
        ListView analysts = Host.page().findViewById(R.id.forumlist);
        Host.waitFor(() -> analysts.getAdapter() != null);
        // The three analysts come back in this order.
        assertEquals(List.of("王建国", "李晓梅", "陈志强"), column(analysts, R.id.analyst_author));
        assertEquals("擅长宏观经济与大盘趋势分析。", rowText(analysts, 0, R.id.analyst_content).trim());

        click(analysts, 0);
        assertEquals("AnalystDetail", pageId());
        assertEquals("姓名：王建国\n性别：男", text(Host.page(), R.id.synopsis));
        assertEquals("擅长宏观经济与大盘趋势分析。", text(Host.page(), R.id.detail).trim());
        ImageView portrait = Host.page().findViewById(R.id.analyst_portrait);
        // The portrait loads after the page opens; the wait ends once a 96-pixel-wide bitmap is
        // set.
        Host.waitFor(() -> ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 96); // the stand-in's picture

        // As with the forum reply, the first tap raises the prompt and the tap after logIn opens
        // Consult.
        Host.page().findViewById(R.id.relation).performClick();
        logIn(mobile);
        Host.page().findViewById(R.id.relation).performClick();
        assertEquals("Consult", pageId());
        ((EditText) Host.page().findViewById(R.id.content)).setText("请问后市如何？");
        Host.page().findViewById(R.id.reply).performClick();
        // The first question is refused as too short and the page stays on Consult.
        assertEquals("你输入的内容过短，请重新输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) Host.page().findViewById(R.id.content)).setText("请问王老师，大盘在两千四百点附近能否企稳？");
        Host.page().findViewById(R.id.reply).performClick();
        Host.waitFor(() -> "AnalystDetail".equals(pageId()));
        assertEquals("提交成功!\n您可以在管理->私信管理中查阅。", ShadowToast.getTextOfLatestToast());

        // the login told of four letters sent today: this fifth was the last the day allows
        Host.page().findViewById(R.id.relation).performClick();
        ((EditText) Host.page().findViewById(R.id.content)).setText("请问王老师，明天的大盘还会继续上涨吗？");
        // A sixth letter in the same day is refused with the limit toast.
        Host.page().findViewById(R.id.reply).performClick();
        assertEquals("今日可发私信已达上线，请隔日再发！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lettersListedThenOneDeletedThenConversationCleared() throws Exception {
        String mobile = register().getMobile();
        Host.start();
        Host.tab(R.id.system);
        ListView system = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> system.getAdapter() != null);
        // The row index is kept because the same row is tapped twice: once to raise the prompt,
        // then to open the list.
        int letters = column(system, R.id.category_item_name).indexOf("我的私信");
        click(system, letters);
        logIn(mobile);
        // The logged-in user's id is the sender of the seeded letters, so they show in its
        // conversations.
        String me = Common.getCurrentUserID(RuntimeEnvironment.getApplication());
        send(me, "9002", "第一封信：请问基金定投适合新手吗？");
        send(me, "9002", "第二封信：债券基金的风险大吗？谢谢");
        send(me, "9003", "第三封信：黄金现在还能买吗？谢谢");
        click(system, letters);
        assertEquals("ConversationList", pageId());
        ListView conversations = Host.page().findViewById(R.id.forumlist);
        Host.waitFor(() -> conversations.getAdapter() != null);
        // Letters are grouped per expert with a count: one to 9003 and two to 9002, listed in this
        // order.
        assertEquals(List.of("陈志强(1)", "李晓梅(2)"), column(conversations, R.id.conversation_expert));

        // Deletes the first conversation, the one holding a single letter.
        NewsTest.menu(conversations, 0, "删除");
        Host.waitFor(() -> column(conversations, R.id.conversation_expert).size() == 1);
        assertEquals(List.of("李晓梅(2)"), column(conversations, R.id.conversation_expert));

        click(conversations, 0);
        assertEquals("ConversationDetail", pageId());
        // The centre title carries the expert's name, without the count.
        assertEquals("李晓梅", BottomBarActivity.getInstance().getTitle_centre().getText().toString());
        ListView messages = Host.page().findViewById(R.id.forumlist);
        Host.waitFor(() -> messages.getAdapter() != null);
        assertEquals(List.of("第一封信：请问基金定投适合新手吗？", "第二封信：债券基金的风险大吗？谢谢"),
                column(messages, R.id.conversation_detail_ri_centent));

        // The long-click listener is called directly with no view; it deletes message 0 without a
        // menu, leaving one message and the foot row.
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        Host.waitFor(() -> messages.getAdapter().getCount() == 2); // one message and the foot
        assertEquals(List.of("第二封信：债券基金的风险大吗？谢谢"), column(messages, R.id.conversation_detail_ri_centent));

        // Clearing through the options menu leaves only the foot row.
        menu("清空");
        Host.waitFor(() -> messages.getAdapter().getCount() == 1);
        // With no messages left, the consult button does nothing and the page stays the same.
        BottomBarActivity.getInstance().getTitle_right().performClick(); // 咨询: nobody left to write to
        assertEquals("ConversationDetail", pageId());
        BottomBarActivity.getInstance().getTitle_left().performClick();
        ListView none = Host.page().findViewById(R.id.forumlist);
        Host.waitFor(() -> none.getAdapter() != null);
        // Back on the list, no row has an expert view, so the cleared conversation is gone.
        assertEquals(0, column(none, R.id.conversation_expert).size());
    }

    @Test
    public void questionsPagedAndSearched() throws Exception {
        Host.start();
        // The collect tab opens QuestionList without a login.
        Host.tab(R.id.collect);
        assertEquals("QuestionList", pageId());
        ExpandableListView questions = Host.page().findViewById(R.id.questionlist);
        Host.waitFor(() -> questions.getExpandableListAdapter() != null);
        assertEquals(10, questions.getExpandableListAdapter().getGroupCount());
        // foot takes the adapter's last row; 10 questions on page 1 and 1 on page 2 make 11 in
        // all.
        assertEquals("1/2", text(foot(questions), R.id.pagenum));

        foot(questions).findViewById(R.id.pagedown).performClick();
        Host.waitFor(() -> "2/2".equals(text(foot(questions), R.id.pagenum)));
        assertEquals(1, questions.getExpandableListAdapter().getGroupCount());

        BottomBarActivity.getInstance().getTitle_right().performClick(); // 搜 索
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.ettitle)).setText("市盈率");
        search.findViewById(R.id.ok).performClick();
        // A search replaces the list with its matches and resets paging to "1/1".
        Host.waitFor(() -> questions.getExpandableListAdapter().getGroupCount() == 1
                && "1/1".equals(text(foot(questions), R.id.pagenum)));
        // Group and child views are built straight from the adapter, so the answer can be read
        // without expanding the group.
        View group = questions.getExpandableListAdapter().getGroupView(0, false, null, questions);
        assertEquals("什么是市盈率？", ((TextView) group.findViewById(R.id.tvQuestion)).getText().toString());
        View child = questions.getExpandableListAdapter().getChildView(0, 0, true, null, questions);
        assertTrue(((TextView) child.findViewById(R.id.tvAnswer)).getText().toString().startsWith("市盈率是股价除以每股收益"));
    }

    @Test
    public void aQuestionSearchThatCannotBeSentSaysSo() throws Exception {
        Host.start();
        Host.tab(R.id.collect);
        ExpandableListView questions = Host.page().findViewById(R.id.questionlist);
        Host.waitFor(() -> questions.getExpandableListAdapter() != null);
        BottomBarActivity.getInstance().getTitle_right().performClick(); // 搜 索
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.ettitle)).setText("市盈率");
        Host.offline(search.findViewById(R.id.ok));
        assertTrue(search.isShowing()); // to search again
    }

    /** A user of the stand-in (password "secret"), registered through the app's request 15, as the reply gives it. */
    private static User register() throws Exception {
        // Takes the mobile number as "138" plus eight digits from nanoTime; for example,
        // 5000001234 gives 1234 and so "13800001234".
        String mobile = String.format("138%08d", java.lang.System.nanoTime() % 100000000L);
        BlockingQueue<Object> reply = new ArrayBlockingQueue<>(1);
        // The parameters go in this order: nickname, mobile, MD5 of the password, gender, "2" and
        // mail.
        RequestDispatch.getInstance().request(15, new String[] {"股民" + mobile, mobile, Utilities.MD5("secret"), "男", "2", "m@b.example"},
                callback(reply), false);
        // A poll that times out returns null, and the test then fails on the next line.
        List<?> registered = (List<?>) reply.poll(30, TimeUnit.SECONDS);
        // A leading "0" marks success; the User is the first element of that type in the reply
        // list.
        assertEquals("0", registered.get(0));
        return (User) registered.stream().filter(User.class::isInstance).findFirst().get();
    }

    /** A letter sent through the app's request 11. */
    private static void send(String from, String to, String body) throws Exception {
        BlockingQueue<Object> reply = new ArrayBlockingQueue<>(1);
        RequestDispatch.getInstance().request(11, new String[] {from, to, body}, callback(reply), false);
        // A failure reply arrives as "fail: ..." text, so it fails this equality.
        assertEquals("0", reply.poll(30, TimeUnit.SECONDS));
    }

    private static RequestCallBack callback(BlockingQueue<Object> reply) {
        // Both outcomes add to the queue, so a waiting poll ends either way; the queue holds one
        // entry, and add throws if a second answer arrives before it is read.
        return new RequestCallBack() {
            public void success(int type, Object result) {
                reply.add(result);
            }

            public void fail(int type, Object result) {
                reply.add("fail: " + result);
            }
        };
    }

    /** Answers the not-logged-in prompt a gated action opened: log in with the user's mobile and password. */
    private static void logIn(String mobile) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The latest dialog must be the prompt the gated action raised; otherwise the assertion
        // message names the dialog found instead.
        assertTrue(String.valueOf(prompt), prompt instanceof ZForLoginDialog);
        prompt.findViewById(R.id.login).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login).performClick();
        // The wait needs both a stored login and a closed dialog before the gated action is tapped
        // again.
        Host.waitFor(() -> !Common.checkLogin(RuntimeEnvironment.getApplication()).isEmpty() && !login.isShowing());
    }

    /** Picks an item of the options menu BottomBarActivity offers for the current page. */
    private static void menu(String title) throws Exception {
        BottomBarActivity host = BottomBarActivity.getInstance();
        RoboMenu menu = new RoboMenu(host);
        // Only onPrepareOptionsMenu is called to fill the menu, so the items are the ones the host
        // offers for the current page.
        host.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Titles are CharSequences, so contentEquals compares their text; the first exact
            // match is selected.
            if (title.contentEquals(item.getTitle())) {
                host.onOptionsItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static void click(AdapterView<?> list, int position) {
        // Idling the main looper first lets pending layout settle, so the child for the position
        // exists; children are indexed from the first visible row.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static Activity page() {
        try {
            // Rethrows any exception from Host.page as an AssertionError, so callers such as the
            // waitFor conditions need no throws clause.
            return Host.page();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String pageId() {
        try {
            return BottomBarActivity.getInstance().getLocalActivityManager().getCurrentId();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of view id in each data row of the list (head and foot rows left out). */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew with no view to reuse; rows without the id, such as head and
            // foot rows, are skipped.
            TextView text = adapter.getView(i, null, list).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The list's last row, its foot. */
    private static View foot(ListView list) {
        // Builds the last adapter position, where the list's foot sits.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
