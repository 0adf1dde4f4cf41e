/*
 * Base for the pages shown inside a bottom-bar host. onCreate records the page as the static
 * instance, borrows the host's title widgets, then calls the four abstract steps. Subclass request
 * callbacks call notifyUI or requestFail, which post a code to this page's handler. The handler
 * then calls a display method on whichever page is the static instance, picked by the code and by
 * that page's class. Navigation, exit and the back key all go through the host: the
 * ZNewsBottomBarActivity parent when there is one, otherwise the BottomBarActivity singleton.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.model.network.HttpConnect;
import com.ixrivik.invest.uii.util.UItools;

/**
 * 
 * 类功能描述:属于UI控制范畴
 */
abstract public class BaseActivity extends Activity {
	/**
	 * Title widgets owned by the host, not by this page's layout; filled by initTileBar and left
	 * null if fetching them throws.
	 */
	protected TextView title_name;
	protected Button title_left,title_right;
	/**
	 * Dialog from the latest showProgress call; the handler closes it when a reply code arrives.
	 */
	protected Dialog pdialog;
	private String phoneNumber = "";
	private String passWord = "";
	/**
	 * Most recently created page, set only in onCreate; the handler sends replies to it, whichever
	 * page posted them.
	 */
	private static BaseActivity instance;
	/**
	 * Used for the toasts and login dialog of codes 15, 16 and 22; stays null unless setContext is
	 * called.
	 */
	private Activity context;
	protected String parentActivityName;
	
	public static BaseActivity getInstance() {
		return instance;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setContext(Activity context) {
		this.context = context;
	}
	
	/**
	 * Keeps the dialog in pdialog so the handler can close it once notifyUI or requestFail posts a
	 * code.
	 */
	protected void showProgress(){
		pdialog = UItools.showProgress(this, HttpConnect.getInstance());
		pdialog.show();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance is set before the subclass steps so replies to requests started in initData
		// reach this page. Title widgets are fetched before setTitle configures them, and
		// initWindow sets the layout before setListen attaches listeners to its views.
		instance = this;
		 initTileBar();
		setTitle();
		initWindow();
		setListen();
		initData();
	}
	
	/**
	 * The title widgets belong to the host that shows this page: ZNewsBottomBarActivity when it is
	 * the parent, else BottomBarActivity. If they cannot be fetched, the exception is only printed
	 * and the three fields stay null.
	 */
	private void initTileBar(){
		try {
			if (getParent() instanceof ZNewsBottomBarActivity) {
				ZNewsBottomBarActivity host = (ZNewsBottomBarActivity) getParent();
				title_left = host.getTitle_left();
				title_name = host.getTitle_centre();
				title_right = host.getTitle_right();
			} else {
				title_left = BottomBarActivity.getInstance().getTitle_left();
				title_name = BottomBarActivity.getInstance().getTitle_centre();
				title_right = BottomBarActivity.getInstance().getTitle_right();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Shows the page registered as _activityName in the host that shows this page.
	 */
	public void setCurrentActivity(String _activityName) throws Exception {
		if (getParent() instanceof ZNewsBottomBarActivity) {
			((ZNewsBottomBarActivity) getParent()).setCurrentActivity(_activityName);
		} else {
			BottomBarActivity.getInstance().setCurrentActivity(_activityName);
		}
	}

	/**
	 * Asks to leave through the host that shows this page.
	 */
	public void exitApp() throws Exception {
		if (getParent() instanceof ZNewsBottomBarActivity) {
			((ZNewsBottomBarActivity) getParent()).exitApp();
		} else {
			BottomBarActivity.getInstance().exitApp();
		}
	}
	
	/**
	 * 发送消息通知UI更新显示
	 * @param _id
	 */
	protected void notifyUI(int _id){
		// Posts only the code; the matching show method reads the data from the page's own fields.
		// Without a handler a short toast is shown instead.
		if(handler!=null)
			handler.sendMessage(handler.obtainMessage(_id));
		else UItools.showToastAlert(this, "Handler\u5bf9\u8c61\u4e3a\u7a7a", Toast.LENGTH_SHORT);
	}
	/**
	 * 请求数据失败后做出的处理
	 * @param _id
	 * @param msg
	 */
	protected void requestFail(int _id ,Object msg){
		// msg travels as the Message object, but the 1024 case shows a fixed text and does not
		// read it.
		if(handler!=null)
			handler.sendMessage(handler.obtainMessage(_id,msg));
		else UItools.showToastAlert(this, "Handler\u5bf9\u8c61\u4e3a\u7a7a", Toast.LENGTH_SHORT);
	}
	/**
	 * UI显示处理
	 */
	protected Handler handler = new Handler(){
			// The handler is bound to the Looper of the thread that constructs this page, so the
			// show methods run there rather than on the callback's thread.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With no page created yet nothing happens and the progress dialog stays open.
				if(!checkObject()) return;
				// Codes are the request types the subclasses echo, for example Category posts 2
				// for request 2. Most cases act only if instance has the owning class, so a reply
				// that arrives after another page was created is not shown by the page that asked
				// for it.
				switch (msg.what) {
				case 21:
					UItools.closeProgress(pdialog);
					if(instance instanceof Login){
						((Login) instance).showCheckResult();
					}
					break;
				case 4:
					if(instance instanceof NewsList)
						((NewsList) instance).showNewsList();
					break;
				case 0:
					if(instance instanceof TopicList) ((TopicList) instance).showTopicList();
					
					break;
				case 1:
					if(instance instanceof Forum) ((Forum) instance).showTopicsDetailInfo();
					
					break;
				case 7:
					if(instance instanceof Collect) ((Collect) instance).showCollectList();
					
					break;
				case 2:
					if(instance instanceof Category) ((Category) instance).showCategory();
					break;
				// Three pages share this code; the first matching class wins.
				case 5:
					if(instance instanceof NewsList)
						((NewsList) instance).showCollectResult();
					else if(instance instanceof Newest) 
						((Newest) instance).showCollectResult();					
					else if(instance instanceof Search) ((Search) instance).showCollectResult();
					break;
				case 3:
					if(instance instanceof Comment) ((Comment) instance).showCommentResult();
					break;
				case 6:
					if(instance instanceof Collect) ((Collect) instance).showDelResult();
					break;
				case 18:
					if(instance instanceof Collect) ((Collect) instance).showDelResult();
					break;
				// Opens the login dialog with the stored phone number and password.
				case 15:
					UItools.showToastAlert(context, "\u6ce8\u518c\u6210\u529f", Toast.LENGTH_SHORT);
					new ZLogindialog(context, R.style.SearchDialog,phoneNumber,passWord).show();
					break;
				case 16:
					UItools.showToastAlert(context, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT);
					break;
				case 11:
					if(instance instanceof Consult) ((Consult) instance).showConsultResult();
					break;	
				case 12:
					if(instance instanceof AnalystList) ((AnalystList) instance).showAnalystList();
					break;
				case 13:
					if(instance instanceof Newest) ((Newest) instance).showNewsList();
					break;
				// Failure code from requestFail: closes the progress and returns early, skipping
				// the close after the switch.
				case 1024:
					UItools.closeProgress(pdialog);
					String alertMSG = "\u60a8\u5f53\u524d\u7f51\u7edc\u4e0d\u987a\u7545,\u8bf7\u7a0d\u540e\u518d\u8bd5";
					UItools.showToastAlert(instance, alertMSG, Toast.LENGTH_SHORT);
					return;
				case 17:
					if(instance instanceof UserMag) ((UserMag) instance).showResult();						
					break;
				case 23:
					if(instance instanceof QQNewsList) ((QQNewsList) instance).showQqNewsList();						
					break;	
				case 26:
					if(instance instanceof ZJNewsList) ((ZJNewsList) instance).showQqNewsList();						
					break;	
				case 14:
					if(instance instanceof Search) ((Search) instance).showNewsList();						
					break;	
				case 24:
					if(instance instanceof QuestionList) ((QuestionList) instance).showQuestionList();						
					break;
				case 28:
					if(instance instanceof QuestionList) ((QuestionList) instance).showQuestionList();						
					break;
				case 25:
					if(instance instanceof FeedBack) 
						UItools.showToastAlert(instance, "\u60a8\u7684\u53cd\u9988\u5df2\u6210\u529f\uff0c\u8c22\u8c22\u60a8\u63d0\u51fa\u5b9d\u8d35\u7684\u610f\u89c1", Toast.LENGTH_SHORT);						
					break;
				// On TopicList a post reloads the list from page 1; elsewhere only the toast is
				// shown.
				case 27:
					if(instance instanceof TopicList) {
						UItools.showToastAlert(instance, "\u53d1\u5e16\u6210\u529f", Toast.LENGTH_SHORT);
						UItools.closeProgress(pdialog);
						((TopicList) instance).requestTopicList(1);						
					}
					else
						UItools.showToastAlert(instance, "\u53d1\u5e16\u6210\u529f", Toast.LENGTH_SHORT);
					break;
				case 22:
					UItools.showToastAlert(context, "\u627e\u56de\u5bc6\u7801\u6210\u529f\uff0c\u8bf7\u5230\u90ae\u7bb1\u67e5\u770b", Toast.LENGTH_SHORT);
					break;
				case 31:
					try {
						setCurrentActivity("ZCustomizeStrands");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 9:
					if(instance instanceof ConversationList) ((ConversationList) instance).showConversationList();
					break;
				case 10:
					if(instance instanceof ConversationDetail) ((ConversationDetail) instance).showConversationDetail();
					break;
				default:
					break;
				}
				// Runs after every case except 1024, so any reply closes this page's progress
				// dialog.
				UItools.closeProgress(pdialog);
			}
		};
	abstract void initWindow();
	abstract void initData();
	abstract void setListen();
	abstract void setTitle();
	private boolean checkObject(){
		return instance==null? false:true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true on every path. If ActivityManageHelp has a parent for the host's
		// current page id, it switches there, and a failed switch is only printed. With no id or
		// no relation it calls exitApp. Other keys get the default handling.
		boolean result = true;
		String activityId = null;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				try {
					// The id comes from the host's LocalActivityManager; a failure leaves
					// activityId null, which leads to exitApp.
					activityId = (getParent() instanceof ZNewsBottomBarActivity ? (ActivityGroup) getParent()
							: BottomBarActivity.getInstance()).getLocalActivityManager().getCurrentId();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if(activityId!=null){	
					Log.d("yzj", activityId+ActivityManageHelp.getInstance().containsRelation(activityId));
					if(ActivityManageHelp.getInstance().containsRelation(activityId)){
						try {
							setCurrentActivity(ActivityManageHelp.getInstance().getParentActivity(activityId));
							return result;
						} catch (Exception e) {
							e.printStackTrace();
							return result;
						}
					}
				}
					
				
				try {
					exitApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
			}
		
		return result;
	}
}
