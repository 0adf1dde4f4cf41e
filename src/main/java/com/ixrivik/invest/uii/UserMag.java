/*
 * Shows the stored user's mobile, nickname and portrait, and offers two actions: changing the
 * password and choosing a new portrait. Both actions end in updateUserInfo, which fills any
 * unchanged value from the stored User and sends request type 17. On success, the returned string
 * is kept in result and notifyUI is called, and showResult interprets that code, updating and
 * saving the User when the change succeeds. finalPaw and finalImg carry the pending change from
 * the dialog callbacks to showResult; finalPaw is cleared after every outcome, finalImg is not.
 */
package com.ixrivik.invest.uii;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.Config;
import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.User;
import com.ixrivik.invest.uii.adapter.HeadImageAdapter;
import com.ixrivik.invest.uii.util.UItools;
import com.ixrivik.invest.util.Utilities;

public class UserMag extends BaseActivity implements RequestCallBack,AdapterView.OnItemClickListener  {
	//名字
	private TextView name;
	//昵称
	private TextView nickname;
	//头像
	private ImageView headImage;
	/**
	 * Loaded by initData and updated in place by showResult after a successful change.
	 */
	private User user;
	//list
	private ListView listView;
	//修改密码成功标志
	private static final String OK = "0";
	//旧密码不正确标志
	private static final String OLDPASERROR = "1";
	//用户不存在标志
	private static final String NOUSER = "2";
	//数据处理失败标志
	private static final String ERROR = "3";
	//改变后的密码
	private String finalPaw;
	//改变后的头像编号
	private String finalImg;
	//头像gridview
	private GridView headgridview;
	//头像对话框
	private Dialog headDialog;
	//返回的结果
	private String result;
	@Override
	void initData() {
		user = Common.getUser(this);
		name.setText("用户名："+user.getMobile());
		nickname.setText("昵    称："+user.getName());
		// portraitID must parse as an int within the bounds of Config.mThumbIds, otherwise this
		// line throws.
		headImage.setImageResource(Config.mThumbIds[Integer.parseInt(user.getPortraitID())]);
	}

	@Override
	void initWindow() {
		setContentView(R.layout.usemanger);
		name = (TextView) findViewById(R.id.mag_use_name);
		nickname = (TextView) findViewById(R.id.mag_unickname);
		headImage = (ImageView) findViewById(R.id.mag_head_portrait);
		listView = (ListView) findViewById(R.id.mag_list);
		// mBaseAdapter is a field initializer, so it already exists when initWindow attaches it.
		listView.setAdapter(mBaseAdapter);
		
		
	}

	@Override
	void setListen() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the order of items in mBaseAdapter: 0 is the password row and 1
				// is the portrait row.
				switch (position) {
				//修改密码
				case 0:
					LayoutInflater factory = LayoutInflater
							.from(UserMag.this);
					final View textEntryView = factory.inflate(
							R.layout.alert_dialog_text_entry, null);
					final EditText password_one = (EditText) textEntryView.findViewById(R.id.username_edit);
					final EditText password_two = (EditText) textEntryView.findViewById(R.id.password_edit);
					

					new AlertDialog.Builder(UserMag.this)
							.setTitle("修改密码")
							.setView(textEntryView)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											String password1 = password_one.getText()
													.toString();
											String password2 = password_two.getText().toString();
											// Both entries must be non-empty according to
											// Utilities.checkString and equal according to
											// Utilities.compareString before anything is sent; the
											// plain text is held in finalPaw until updateUserInfo
											// hashes it.
											if (!Utilities.checkString(password1)) {
												UItools.showToastAlert(
														UserMag.this,
														"修改失败！"
																+ "\n密码不能为空",
														Toast.LENGTH_SHORT);

											} else if (!Utilities.compareString(password1,
													password2)) {
												UItools.showToastAlert(
														UserMag.this,
														"修改失败！"
																+ "\n前后输入的密码不一致",
														Toast.LENGTH_SHORT);

											} else {
												//表示正在修改密码
												finalPaw = password1;
												updateUserInfo();
												
												
												
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
					break;
				case 1:
					// A new dialog and grid are built on every tap; this activity's onItemClick
					// handles the pick and dismisses headDialog.
					headDialog = new Dialog(UserMag.this, R.style.dialog);
					headDialog.setContentView(R.layout.headdialog);
					headgridview = (GridView) headDialog.findViewById(R.id.headgridview);
					headgridview.setAdapter(new HeadImageAdapter(UserMag.this));
					headgridview.setOnItemClickListener(UserMag.this);
					headDialog.setCanceledOnTouchOutside(true);
					headDialog.show();
					
					
					
					break;
				}

			}
		});
		
	}
	

	@Override
	void setTitle() {
		
		/**进入哪个界面，取决于点击一个tab,但是点击标题栏对应的activity一定是本activity--UserMag**/
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity("UserMag");
		
		title_left.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				try
				{
					
					setCurrentActivity(parentActivityName);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// 这个不应该出现异常
				}
				
			}
		});
		title_name.setText("用户管理");
		title_right.setVisibility(View.GONE);
	}
	
	private BaseAdapter mBaseAdapter = new BaseAdapter() {
		private String[] items = { "修改用户密码", "修改用户头像"};

		public int getCount() {
			return items.length;
		}

		public Object getItem(int position) {
			return items[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			TextView text = new TextView(UserMag.this);
			text.setText(items[position]);
			text.setTextColor(0xff000000);
			text.setTextSize(20);
			text.setPadding(0, 15,0, 15);
			return text;

		}
	};

	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);
		// Clearing finalPaw keeps a failed password attempt from being reused by the next portrait
		// change.
		finalPaw = null;
		
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		
		case 17:
			// The status code is kept as text so that showResult can compare it against OK,
			// OLDPASERROR, NOUSER and ERROR.
			result = extraInfos.toString();
			notifyUI(17);
			break;
		}

	}

	/**
	 * Fills whichever value was not changed from the stored User: an empty finalPaw becomes
	 * user.getPassword() unchanged, and a new one is MD5-hashed. For example, picking portrait 4
	 * sends name, mobile, the stored password twice, sex and "4". Needs user, which initData
	 * loads.
	 */
	private void updateUserInfo() {

		showProgress();
		if (finalPaw == null || "".equals(finalPaw)) {
			finalPaw = user.getPassword();

		} else {
			finalPaw = Utilities.MD5(finalPaw);
		}
		if (finalImg == null || "".equals(finalImg)) {
			finalImg = user.getPortraitID();

		}
		
		// The stored password goes third and finalPaw fourth, so both the current and the
		// requested value are sent together.
		String[] extraInfos = { user.getName(), user.getMobile(),
				user.getPassword(), finalPaw, user.getSex(), finalImg };

		RequestDispatch.getInstance().request(17, extraInfos,
				UserMag.this, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//修改头像
		finalImg = String.valueOf(position);
		headDialog.dismiss();
		updateUserInfo();
	}
	
	public void showResult(){
		// A null or empty result shows nothing; only finalPaw is cleared.
		if (result == null || "".equals(result)){
		}else if (OK.equals(result)){
			UItools.showToastAlert(UserMag.this, "修改成功",
					Toast.LENGTH_SHORT);
			//因为有时候可能修改密码，也可能修改头像，如果修改密码的话，finalImg为原头像
			headImage.setImageResource(Config.mThumbIds[Integer.parseInt(finalImg)]);

			// finalPaw is already hashed or is the unchanged stored password, so the saved User
			// matches what was sent in request 17.
			user.setPortraitID(finalImg);
			user.setPassword(finalPaw);
			Common.saveUesr(UserMag.this, user, true);

		}else if (OLDPASERROR.equals(result)){
			UItools.showToastAlert(UserMag.this, "旧密码错误",
					Toast.LENGTH_SHORT);
		} else if (NOUSER.equals(result)){
			UItools.showToastAlert(UserMag.this, "用户不存在",
					Toast.LENGTH_SHORT);
		} else if (ERROR.equals(result)){
			UItools.showToastAlert(UserMag.this, "数据处理失败",
					Toast.LENGTH_SHORT);
		} else {
			UItools.showToastAlert(UserMag.this, "数据处理失败",
					Toast.LENGTH_SHORT);

		}
		
		// Reset so that the next request falls back to the stored password unless a new one is
		// entered.
		finalPaw = null;
		
	}
}
