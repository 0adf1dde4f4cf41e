/*
 * Shows login as a dialog over a given Activity and reaches progress, failure and UI updates
 * through BaseActivity.getInstance(). init builds the views, fills in the device line number and
 * then overrides it with stored credentials when saving is on, and wires the login, register and
 * forgot-password buttons. Login sends request 16; success saves the user, phone number and
 * password at once, reports through BaseActivity and dismisses the dialog. Forgot-password sends
 * reset request 22 straight away with the new password's hash, with no separate check request
 * before it.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

public class ZLogindialog extends Dialog implements RequestCallBack {

	private String userName;
	private String passWord;

	private EditText userNameText;
	private EditText passWordText;
	private Button registe;
	private Button login;
	private CheckBox check_Save_Pas;
	private TextView forgetPassword;
	
	private Dialog dialog;
	private View forgetPasswordView;

	/**
	 * The host Activity, used for toasts, preferences and the follow-up dialogs, since this dialog
	 * dismisses itself at several points.
	 */
	private Activity context;
	private String result = "3";
	private User user;

	public ZLogindialog(Activity context) {
		super(context);
		this.context = context;
		init(context);
	}

	public ZLogindialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		init(context);
	}
	/**
	 * The caller's phone and password are set after init, so they replace both the line-number and
	 * the stored-credential prefill.
	 */
	public ZLogindialog(Activity context, int theme,String _phoneNumber,String _passWord) {
		super(context, theme);
		this.context = context;
		init(context);
		userNameText.setText(_phoneNumber);
		passWordText.setText(_passWord);
	}

	public ZLogindialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init(context);
	}

	private void init(final Activity context) {
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zlogindialog);
		login = (Button) findViewById(R.id.login);
		registe = (Button) findViewById(R.id.regist);
		userNameText = (EditText) findViewById(R.id.username);
		passWordText = (EditText) findViewById(R.id.password);
		check_Save_Pas = (CheckBox) findViewById(R.id.savePas);
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The line number is only a first guess; saved credentials below replace it when saving is
		// on.
		String phoneId = tm.getLine1Number();
		userNameText.setText(phoneId);
		
		if (Common.isSavePsw(context)) {
			String phone = Common.getPhoneNumber(context);
			String pass = Common.getOriginalPsw(context);
			userNameText.setText(phone);
			passWordText.setText(pass);
			check_Save_Pas.setChecked(true);
		} else {
			check_Save_Pas.setChecked(false);
		}
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userName = userNameText.getText().toString().trim();
				passWord = passWordText.getText().toString().trim();
				if (isRequest()) {
					requestLogin();
				}
			}
		});
		registe.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Registration opens as its own dialog on the same Activity, and this one closes
				// so that only one is shown.
				ZRegistedialog registe = new ZRegistedialog(context, R.style.SearchDialog);
				registe.show();
				ZLogindialog.this.dismiss();
			}
		});
		check_Save_Pas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Common.savePsw(context, true);
				} else {
					Common.savePsw(context, false);
				}
			}
		});
		forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening recovery dismisses the login dialog and clears the save-password flag,
				// so the next login dialog opens without a stored password.
				ZLogindialog.this.dismiss();
				Common.savePsw(context, false);
				// Kept in a field so the request-22 branch of success can dismiss it.
				dialog = new Dialog(context, R.style.SearchDialog);
				forgetPasswordView =  LayoutInflater.from(context).inflate(R.layout.forget_password, null);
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
							user_Name = user_name.getText().toString();
							email = mailbox.getText().toString();
							newPassword = password.getText().toString();
							// The reset goes out at once, with no request 21 first; replies "1"
							// and "2" to it are shown as mailbox and user-name errors.
							requestRetrieve(user_Name, email,newPassword);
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
	/**
	 * Same order and toasts as the activity's check: the first empty field is reported, then an
	 * exact mismatch between the password and its confirmation.
	 */
	private boolean checkForgetPassword(EditText user_name, EditText mailbox, EditText password, EditText password_com) {
		boolean valid = false;
		if (user_name.getText().toString() != null && !"".equals(user_name.getText().toString())) {
			if (mailbox.getText().toString() != null && !"".equals(mailbox.getText().toString())) {
				if (password.getText().toString() != null && !"".equals(password.getText().toString())) {
					if (password_com.getText().toString() != null && !"".equals(password_com.getText().toString())) {
						if (!password.getText().toString().equals(password_com.getText().toString())) {
							UItools.showToastAlert(context, "两次密码输入不一致请重新输入", Toast.LENGTH_SHORT);
						} else {
							valid = true;
						}
					} else {
						UItools.showToastAlert(context, "请输入确认密码", Toast.LENGTH_SHORT);
					}
				} else {
					UItools.showToastAlert(context, "请输入密码", Toast.LENGTH_SHORT);
				}
			} else {
				UItools.showToastAlert(context, "请输入邮箱", Toast.LENGTH_SHORT);
			}
		} else {
			UItools.showToastAlert(context, "请输入用户名", Toast.LENGTH_SHORT);
		}
		return valid;
	}

	private String email;
	private String retrievePassword;
	private String user_Name;
	private String newPassword;
	private void requestRetrieve(String user_name, String mailbox, String password) {
		// Progress is shown on whatever activity BaseActivity.getInstance returns, which need not
		// be context.
		BaseActivity.getInstance().showProgress();
		String[] params = { user_name, mailbox, Utilities.MD5(password) };
		RequestDispatch.getInstance().request(22, params, this, false);
	}

	private boolean isRequest() {

		// An empty account stops the request with a long toast before the password is checked.
		if (userName.equals("") || userName.equals(null)) {
			Toast.makeText(context, "请输入您的账号", Toast.LENGTH_LONG).show();
			return false;
		}
		if (passWord.equals("") || passWord.equals(null)) {
			Toast.makeText(context, "请输入您的密码", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void requestLogin() {
		BaseActivity.getInstance().showProgress();
		String[] params = { userName, Utilities.MD5(passWord) };
		RequestDispatch.getInstance().request(16, params, this, false);
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		// Every failure is forwarded to BaseActivity as type 1024.
		BaseActivity.getInstance().requestFail(1024, extraInfos);
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 16:
			if (extraInfos != null) {
				ArrayList<Object> lists = (ArrayList<Object>) extraInfos;
				for (Object object : lists) {
					if (object instanceof String) {
						result = (String) object;
					} else if (object instanceof User) {
						user = (User) object;
						// The user, the typed phone number and, if the box is checked, the plain
						// password are stored as soon as the User object is seen, whatever result
						// code comes with it.
						Common.saveUesr(context, user, true);
						Common.savePhoneNumber(context, userNameText.getText().toString());
						Common.saveOriginalPsw(context, check_Save_Pas.isChecked() ? passWordText.getText().toString() : "");
					} else if (object instanceof LetterItem) {
						LetterItem mLetterItem = (LetterItem) object;
						try {
							DataStore.getInstance().setLetterCount(Integer.parseInt(mLetterItem.getLetterCount()));
							DataStore.getInstance().setMaxLetterCount(Integer.parseInt(mLetterItem.getMaxLetterCount()));
						} catch (NumberFormatException e) {
						}
					}
				}
			}

			// "0" points BaseActivity at context and calls notifyUI(16); "1", "2" and "3" become
			// failure messages; any other string produces nothing. The dialog closes in every
			// case.
			if (result.equals("0")) {
				BaseActivity ba = BaseActivity.getInstance();
				ba.setContext(context);
				ba.notifyUI(16);
			} else if (result.equals("1")) {
				BaseActivity.getInstance().requestFail(1024, "密码错误");
			} else if (result.equals("2")) {
				BaseActivity.getInstance().requestFail(1024, "用户不存在");
			} else if (result.equals("3")) {
				BaseActivity.getInstance().requestFail(1024, "异常");
			}

			this.dismiss();

			break;
		case 22:
			// 获取修改批复
			if (extraInfos != null) {
				// On a null reply, retrievePassword keeps whatever it held before.
				retrievePassword = extraInfos.toString();
			}
			
			// "0" also closes the recovery dialog, while "1" and "2" report the mailbox and user
			// errors. Any other reply only closes this login dialog, which recovery had already
			// dismissed.
			if ("0".equals(retrievePassword)) {
				BaseActivity ba = BaseActivity.getInstance();
				ba.setContext(context);
				ba.notifyUI(22);
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if ("1".equals(retrievePassword)) {
				BaseActivity.getInstance().requestFail(1024, "输入的邮箱不正确");
			} else if ("2".equals(retrievePassword)) {
				BaseActivity.getInstance().requestFail(1024, "用户名不存在");
			}
			this.dismiss();
			break;
		}
	}
}
