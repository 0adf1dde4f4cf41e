/*
 * Shows a registration dialog that collects nickname, phone number, password twice, email, sex and
 * an avatar chosen from a grid, then submits them as request 15 through RequestDispatch. The
 * register button first requires the agreement checkbox, copies the fields into the reg* strings,
 * validates them in isRequest and only then calls requestRegiste. The dialog itself receives the
 * asynchronous reply in success or fail. Picking an avatar in the secondary grid dialog sets
 * imagePosition, which is sent with the request, and pressing Back swaps this dialog for the login
 * dialog.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.dialog.ZAgreement;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.User;
import com.ixrivik.invest.uii.adapter.HeadImageAdapter;
import com.ixrivik.invest.uii.util.UItools;
import com.ixrivik.invest.util.Utilities;

import java.util.ArrayList;

public class ZRegistedialog extends Dialog implements RequestCallBack, AdapterView.OnItemClickListener {

	private LinearLayout layout;
	private EditText userName;
	private EditText passWord;
	private EditText passWordAgian;
	private EditText phoneNumber;
	private EditText mailbox;
	private RadioButton sexManButton;
	private RadioButton sexWomanButton;
	private ImageView headImage;
	private Button registButton;

	private TextView agreement;
	private CheckBox cbAgreement;

	private LayoutInflater inflater;
	private Activity context;

	private GridView headgridview;
	private Dialog headDialog;

	/**
	 * Index of the avatar picked in the head grid, sent as a decimal string; stays 0 if the user
	 * never opens the grid.
	 */
	private int imagePosition = 0;
	/**
	 * Defaults to male, so the sex check in isRequest passes even when neither radio button is
	 * checked.
	 */
	private String userSex = "男";
	private String regUserName;
	private String regPhoneNumber;
	private String regPassWord;
	private String regPassWordAgian;

	/**
	 * Outcome code read from the server reply and mapped in success to a message or to the login
	 * hand-off. Starts at "3", so a reply with no String entry is handled as a failed submission.
	 */
	private String result = "3";
	private User user;

	public ZRegistedialog(Activity context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init(context);
	}

	public ZRegistedialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		init(context);
	}

	public ZRegistedialog(Activity context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * Builds the UI once per instance; every constructor stores the activity before calling this,
	 * so context is set before any listener can run.
	 */
	private void init(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zregistedialog);

		userName = (EditText) findViewById(R.id.reg_username);
		passWord = (EditText) findViewById(R.id.reg_password);
		passWordAgian = (EditText) findViewById(R.id.reg_affirm_password);
		phoneNumber = (EditText) findViewById(R.id.reg_phonenumber);

		sexManButton = (RadioButton) findViewById(R.id.sexman);
		sexWomanButton = (RadioButton) findViewById(R.id.sexfemale);

		headImage = (ImageView) findViewById(R.id.headimage);
		registButton = (Button) findViewById(R.id.regist);

		inflater = LayoutInflater.from(context);

		mailbox = (EditText) findViewById(R.id.mailbox);

		agreement = (TextView) findViewById(R.id.agreement);
		cbAgreement = (CheckBox) findViewById(R.id.cbAgreement);

		agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZAgreement dialog = new ZAgreement(context, R.style.SearchDialog);
				dialog.show();
			}
		});

		// 获取手机号码
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefills the phone field with the device's line number from TelephonyManager; the user
		// can still edit it.
		String phoneId = tm.getLine1Number();
		phoneNumber.setText(phoneId);

		headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new grid dialog is created on each tap, and headDialog always holds the latest
				// one so onItemClick can dismiss it.
				headDialog = new Dialog(context, R.style.dialog);
				headDialog.setCanceledOnTouchOutside(true);
				headDialog.setContentView(R.layout.headdialog);

				headgridview = (GridView) headDialog
						.findViewById(R.id.headgridview);
				headgridview.setAdapter(new HeadImageAdapter(context));
				headgridview.setOnItemClickListener(ZRegistedialog.this);

				headDialog.show();

			}
		});


		registButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The agreement checkbox gates everything: when unchecked, only a toast is shown
				// and nothing is read or sent.
				if (cbAgreement.isChecked()) {
					if (sexManButton.isChecked()) {
						userSex = "男";
					} else if (sexWomanButton.isChecked()) {
						userSex = "女";
					}
					// Fields are trimmed before validation and sending, so input made only of
					// spaces counts as empty.
					regUserName = userName.getText().toString().trim();
					regPhoneNumber = phoneNumber.getText().toString().trim();
					regPassWord = passWord.getText().toString().trim();
					regPassWordAgian = passWordAgian.getText().toString()
							.trim();

					if (isRequest()) {
						requestRegiste();
					}
				} else {
					Toast.makeText(context, "您还未同意注册协议", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	private void requestRegiste() {
		BaseActivity.getInstance().showProgress();

		// Parameter order is positional: name, phone, MD5 of the password, sex, avatar index,
		// email; the email is neither trimmed nor validated.
		String[] params = { regUserName, regPhoneNumber,
				Utilities.MD5(regPassWord), userSex.trim(), imagePosition + "",
				mailbox.getText().toString() };
		// Action id 15 must match the case handled in success.
		RequestDispatch.getInstance().request(
				15, params, this, false);
	}

	/**
	 * Checks fields in a fixed order and toasts only the first problem found, e.g. an empty phone
	 * is reported before an empty nickname; returns true only when all checks pass, including
	 * equal password entries.
	 */
	public boolean isRequest() {
		boolean result = false;
		if (regPhoneNumber.equals(null) || regPhoneNumber.equals("")) {
			UItools.showToastAlert(context, "请输入您的的电话号码", Toast.LENGTH_SHORT);
		} else if (regUserName.equals(null) || regUserName.equals("")) {
			UItools.showToastAlert(context, "请输入您的昵称", Toast.LENGTH_SHORT);
		} else if (regPassWord.equals(null) || regPassWord.equals("")) {
			UItools.showToastAlert(context, "请输入您的密码", Toast.LENGTH_SHORT);
		} else if (regPassWordAgian.equals(null) || regPassWordAgian.equals("")) {
			UItools.showToastAlert(context, "请在次输入您的密码", Toast.LENGTH_SHORT);
		} else if (!regPassWord.equals(regPassWordAgian)) {
			UItools.showToastAlert(context, "两次密码输入的不一致", Toast.LENGTH_SHORT);
		} else if (userSex.equals(null) || userSex.equals("")) {
			UItools.showToastAlert(context, "请选择您的性别", Toast.LENGTH_SHORT);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Any request failure is forwarded to BaseActivity with code 1024 and the dialog stays open.
	 */
	@Override
	public void fail(int actionId, Object obj) {
		BaseActivity.getInstance().requestFail(1024,
				obj);
	}

	@Override
	public void success(int actionId, Object obj) {
		switch (actionId) {
		case 15:
			if (obj != null) {
				// The reply is a list whose String entries set result and whose User entries set
				// user; if several Strings arrive, the last one wins.
				ArrayList<?> lists = (ArrayList<?>) obj;
				for (Object object : lists) {
					if (object instanceof String) {
						result = (String) object;
					} else if (object instanceof User) {
						user = (User) object;
					}
				}
			}
			// On "0" the phone number and plain password are handed to BaseActivity before
			// notifyUI(15); "1" reports an existing username, "2" an existing phone number and "3"
			// a failed submission.
			if (result.equals("0")) {
				BaseActivity baseActivity = BaseActivity.getInstance();
				baseActivity.setContext(context);
				baseActivity.setPhoneNumber(regPhoneNumber + "");
				baseActivity.setPassWord(regPassWord + "");
				baseActivity.notifyUI(15);
			} else if (result.equals("1")) {
				BaseActivity.getInstance().requestFail(
						1024, "用户名存在");
			} else if (result.equals("2")) {
				BaseActivity.getInstance().requestFail(
						1024, "手机号存在");
			} else if (result.equals("3")) {
				BaseActivity.getInstance().requestFail(
						1024, "提交失败");
			}
			// The dialog closes after any outcome of request 15, including rejections.
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Copies the tapped cell's drawable into the preview so the shown avatar matches
		// imagePosition.
		ImageView tempView = (ImageView) view.findViewById(R.id.headiamgeview);
		headImage.setImageDrawable(tempView.getDrawable());
		imagePosition = position;
		headDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean temp;
		// Back opens the login dialog in place of this one and returns false instead of passing
		// the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ZLogindialog dialog = new ZLogindialog(context, R.style.SearchDialog);
			dialog.show();
			dismiss();
			temp = false;
		} else {
			temp = super.onKeyDown(keyCode, event);
		}
		return temp;
	}
}
