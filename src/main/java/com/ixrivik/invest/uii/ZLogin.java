/*
 * Drives a full-screen login: initWindow binds the views, initData fills in the saved phone number
 * and password when saving is on, and setListen wires the buttons. Login sends request 16 through
 * RequestDispatch with the trimmed user name and the MD5 of the password. success stores the reply
 * in fields and calls notifyUI, and showResult later turns the stored code into a toast; on "0"
 * with a user it saves the account and switches to "Newest". The forgot-password dialog runs two
 * requests in order: 21 checks the name and mailbox, and only a "0" reply in showCheckResult sends
 * 22 with the new password's hash.
 */
package com.ixrivik.invest.uii;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.LetterItem;
import com.ixrivik.invest.model.domain.User;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;
import com.ixrivik.invest.util.Utilities;

import java.util.ArrayList;

public class ZLogin extends BaseActivity implements RequestCallBack{

	private String userName;
	private String passWord;

	private EditText userNameText;
	private EditText passWordText;
	private Button registe;
	private Button login;
	private TextView savePasTitle;
	private CheckBox check_Save_Pas;
	private TextView forgetPassword;
	
	private Dialog dialog;
	private View forgetPasswordView;

	private static final String OK = "0";
	private static final String EMAIL_ERROT = "1";
	private static final String USER_ERROR = "2";
	/**
	 * Holds the status string from the last login reply. It starts at "3", which showResult treats
	 * as an error, and it is never reset between attempts, so a reply without a String keeps the
	 * previous code.
	 */
	private String result = "3";
	private LetterItem mLetterItem;
	private User user;
	
	@Override
	void initData() {

		// Fields are filled only when the save-password flag is set; the mobile comes from the
		// stored user and the password from the saved plain text.
		if (Common.isSavePsw(this)) {
			userNameText.setText(Common.getUser(this).getMobile());
			passWordText.setText(Common.getOriginalPsw(ZLogin.this));

			check_Save_Pas.setChecked(true);

		} else {
			check_Save_Pas.setChecked(false);

		}

	}

	@Override
	void initWindow() {
		setContentView(R.layout.login);
		registe = (Button) findViewById(R.id.regist);
		login = (Button) findViewById(R.id.login);
		savePasTitle = (TextView) findViewById(R.id.savePassword);
		userNameText = (EditText) findViewById(R.id.username);
		passWordText = (EditText) findViewById(R.id.password);
		check_Save_Pas = (CheckBox) findViewById(R.id.savePas);
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
	}

	@Override
	void setListen() {

		registe.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					setCurrentActivity("Registe");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		savePasTitle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Tapping the label toggles the checkbox, which fires its change listener and so
				// also saves the flag.
				if (check_Save_Pas.isChecked()) {
					check_Save_Pas.setChecked(false);
				} else {
					check_Save_Pas.setChecked(true);
				}
			}
		});
		login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Both values are trimmed, so a password with leading or trailing spaces is hashed
				// without them.
				userName = userNameText.getText().toString().trim();
				passWord = passWordText.getText().toString().trim();

				if (isRequest()) {
					requestLogin();
				}

			}
		});
		check_Save_Pas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The flag is written on every toggle, before any login has succeeded.
					Common.savePsw(ZLogin.this, true);
				} else {
					Common.savePsw(ZLogin.this, false);
				}
			}
		});
		forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog and view are built on every tap; the dialog is kept in a field so
				// showRetrieveResult can dismiss it later.
				dialog = new Dialog(ZLogin.this, R.style.dialog);
				forgetPasswordView =  LayoutInflater.from(ZLogin.this).inflate(R.layout.forget_password, null);
				final EditText user_name = (EditText) forgetPasswordView.findViewById(R.id.use_name);
				final EditText mailbox = (EditText) forgetPasswordView.findViewById(R.id.mailbox);
				final EditText password = (EditText) forgetPasswordView.findViewById(R.id.password);
				final EditText password_com = (EditText) forgetPasswordView.findViewById(R.id.password_com);
				final Button Button01 = (Button) forgetPasswordView.findViewById(R.id.Button01);
				final Button Button02 = (Button) forgetPasswordView.findViewById(R.id.Button02);
				Button01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkForgetPassword(user_name, mailbox, password, password_com)) {
							// The values are kept in fields because the reset request 22 is sent
							// later from showCheckResult, after the reply to 21 arrives, and it
							// needs them.
							user_Name = user_name.getText().toString();
							email = mailbox.getText().toString();
							newPassword = password.getText().toString();
							checkPasswordFromEmail(user_name.getText().toString(), mailbox.getText().toString());
						}
					}
				});
				Button02.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(forgetPasswordView);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}

	private void checkPasswordFromEmail(String user_name, String mailbox) {
		showProgress();
		// Request 21 carries only the name and mailbox; the new password goes out only once this
		// check passes.
		String[] params = { user_name, mailbox };
		RequestDispatch.getInstance().request(21, params, this, false);
	}

	private void requestRetrieve(String user_name, String mailbox, String password) {
		showProgress();
		// Only the MD5 digest of the new password is sent, the same way login sends its password.
		String[] params = { user_name, mailbox, Utilities.MD5(password) };
		RequestDispatch.getInstance().request(22, params, this, false);
	}

	/**
	 * Checks name, mailbox, password and confirmation in that order, and the first empty one gets
	 * its own toast; e.g. all four filled but "abc" against "abd" shows the mismatch toast and
	 * returns false. Comparison is exact, without trimming.
	 */
	private boolean checkForgetPassword(EditText user_name, EditText mailbox, EditText password, EditText password_com) {
		boolean valid = false;
		if (user_name.getText().toString() != null && !"".equals(user_name.getText().toString())) {
			if (mailbox.getText().toString() != null && !"".equals(mailbox.getText().toString())) {
				if (password.getText().toString() != null && !"".equals(password.getText().toString())) {
					if (password_com.getText().toString() != null && !"".equals(password_com.getText().toString())) {
						if (!password.getText().toString().equals(password_com.getText().toString())) {
							UItools.showToastAlert(ZLogin.this, "两次密码输入不一致请重新输入", Toast.LENGTH_SHORT);
						} else {
							valid = true;
						}
					} else {
						UItools.showToastAlert(ZLogin.this, "请输入确认密码", Toast.LENGTH_SHORT);
					}
				} else {
					UItools.showToastAlert(ZLogin.this, "请输入密码", Toast.LENGTH_SHORT);
				}
			} else {
				UItools.showToastAlert(ZLogin.this, "请输入邮箱", Toast.LENGTH_SHORT);
			}
		} else {
			UItools.showToastAlert(ZLogin.this, "请输入用户名", Toast.LENGTH_SHORT);
		}
		return valid;
	}

	@Override
	void setTitle() {

		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The title's left button exits the app rather than going back to a previous
					// screen.
					exitApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		title_name.setText("登录");
		title_right.setVisibility(View.GONE);

	}

	private void requestLogin() {

		showProgress();
		// The server receives the MD5 of the trimmed password, never the plain text.
		String[] params = { userName, Utilities.MD5(passWord) };
		RequestDispatch.getInstance().request(16, params, ZLogin.this, false);

	}

	private boolean isRequest() {

		// An empty user name stops the request with a toast before the password is looked at.
		if (userName.equals("") || userName.equals(null)) {
			UItools.showToastAlert(ZLogin.this, "请输入您的账号", Toast.LENGTH_SHORT);
			return false;
		}
		if (passWord.equals("") || passWord.equals(null)) {
			UItools.showToastAlert(ZLogin.this, "请输入您的密码", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}


	public void fail(int requestType, Object extraInfos) {
		// Every failure is passed on as type 1024, whichever request failed.
		requestFail(1024, extraInfos);
	}

	@SuppressWarnings("unchecked")
	public void success(int requestType, Object extraInfos) {
		
		switch (requestType) {
		case 16:
			if (extraInfos != null) {
				// The login reply is a list of mixed objects sorted by type: a String becomes the
				// result code, a User the account, a LetterItem the letter counts.
				ArrayList<Object> lists = (ArrayList<Object>) extraInfos;
				for (Object object : lists) {
					if (object instanceof String) {
						result = (String) object;
					} else if (object instanceof User) {
						user = (User) object;
					} else if (object instanceof LetterItem) {
						mLetterItem = (LetterItem) object;
						// The counts arrive as strings. If one fails to parse, the exception is
						// swallowed and DataStore keeps its old value, though the first count may
						// already be set when the second fails.
						try {
							DataStore.getInstance().setLetterCount(Integer.parseInt(mLetterItem.getLetterCount()));
							DataStore.getInstance().setMaxLetterCount(Integer.parseInt(mLetterItem.getMaxLetterCount()));
						} catch (NumberFormatException e) {
							
						}
					}
				}
			}
			
			notifyUI(16);
			
			break;
		case 21:
			// 获取邮箱批复数据
			if (extraInfos != null) {
				// The reply is kept as text; on null, checkEmail keeps its previous value, which
				// starts as "1".
				checkEmail = extraInfos.toString();
			}
			notifyUI(21);
			break;
		case 22:
			// 获取修改批复
			if (extraInfos != null) {
				retrievePassword = extraInfos.toString();
			}
			notifyUI(22);
			break;
		default :
				break;
		}
	}

	private String retrievePassword;
	private String checkEmail = "1";
	private String email;
	private String user_Name;
	private String newPassword;
	
	public void showResult() {

		// "0" is success, "1" shows a wrong-password toast, "2" user not found, "3" a generic
		// error, and any other string shows nothing. Each failure unchecks the save box, whose
		// listener then clears the stored flag.
		if (result.equals(OK)) {

			UItools.showToastAlert(ZLogin.this, "登录成功", Toast.LENGTH_SHORT);
			if (user != null) {
				Common.saveUesr(ZLogin.this, user, true);
				// The plain password is stored only when the box is checked; otherwise an empty
				// string overwrites any saved one.
				Common.saveOriginalPsw(ZLogin.this, check_Save_Pas.isChecked() ? passWordText.getText().toString() : "");

				try {
					setCurrentActivity("Newest");
					BottomBarActivity.getInstance().Login();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				check_Save_Pas.setChecked(false);
				UItools.showToastAlert(ZLogin.this, "保存失败", Toast.LENGTH_SHORT);
			}
		
		}else if(result.equals(EMAIL_ERROT)){
			check_Save_Pas.setChecked(false);
			UItools.showToastAlert(ZLogin.this, "密码错误", Toast.LENGTH_SHORT);
		}else if(result.equals(USER_ERROR)){
			check_Save_Pas.setChecked(false);
			UItools.showToastAlert(ZLogin.this, "用户不存在", Toast.LENGTH_SHORT);
		}else if(result.equals("3")){
			check_Save_Pas.setChecked(false);
			UItools.showToastAlert(ZLogin.this, "异常", Toast.LENGTH_SHORT);
		}

	}

	public void showCheckResult() {
		// "0" means the name and mailbox matched, so the reset request goes out with the values
		// stored when Button01 was pressed.
		if ("0".equals(checkEmail)) {
			requestRetrieve(user_Name, email, newPassword);
		} else if ("1".equals(checkEmail)) {
			UItools.showToastAlert(ZLogin.this, "邮箱不正确", Toast.LENGTH_SHORT);
		} else if ("2".equals(checkEmail)) {
			UItools.showToastAlert(ZLogin.this, "用户名不存在", Toast.LENGTH_SHORT);
		}else {
			UItools.showToastAlert(ZLogin.this, "未知的错误", Toast.LENGTH_SHORT);
		}
	}

	public void showRetrieveResult() {
		// Only "0" closes the recovery dialog; any other reply, including null, leaves it open for
		// another try.
		if ("0".equals(retrievePassword)) {
			UItools.showToastAlert(ZLogin.this, "修改成功", Toast.LENGTH_SHORT);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			UItools.showToastAlert(ZLogin.this, "修改失败", Toast.LENGTH_SHORT);
		}
	}
}
