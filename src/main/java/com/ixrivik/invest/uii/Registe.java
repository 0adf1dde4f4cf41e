/*
 * Runs the sign-up screen. The register button's click handler reads and trims the form fields and
 * checks them in isRequest. If they pass, requestRegiste sends request type 15 with the hashed
 * password, sex, avatar index and mailbox. The head image opens a grid dialog whose item click
 * stores the chosen avatar index. success() takes the response apart into the result code and a
 * User and passes the type to notifyUI; showResult turns the stored code into a toast and, on
 * success, saves the user and opens Login.
 */
package com.ixrivik.invest.uii;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.User;
import com.ixrivik.invest.uii.adapter.HeadImageAdapter;
import com.ixrivik.invest.uii.util.UItools;
import com.ixrivik.invest.util.Utilities;

import java.util.ArrayList;

public class Registe extends BaseActivity implements RequestCallBack,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private EditText userName;
	private EditText phoneNumber;
	private EditText passWord;
	private EditText passWordAgian;
	private EditText mailbox;
	private RadioButton sexManButton;
	private RadioButton sexWomanButton;
	private ImageView headImage;
	private Button registButton;
	private Dialog headDialog;
	private GridView headgridview;
	private LayoutInflater inflater;
	private LinearLayout layout;
	/**
	 * Grid position of the chosen avatar, sent as decimal text; stays 0 when the user never opens
	 * the picker.
	 */
	private int imagePosition = 0;
	/**
	 * Sex value sent to the server; onClick overwrites it only when one of the radio buttons is
	 * checked, so this default is used if neither is.
	 */
	private String userSex = "男";
	private String regUserName;
	private String regPhoneNumber;
	private String regPassWord;
	private String regPassWordAgian;
	/**
	 * Starts at the code showResult reports as a submit failure; only a 15 response carrying a
	 * String replaces it, and the value then persists across later attempts.
	 */
	private String result = "3";
	private User user;
	
	@Override
	void initWindow() {
		setContentView(R.layout.registe);
		userName = (EditText) findViewById(R.id.reg_username);
		passWord = (EditText) findViewById(R.id.reg_password);
		passWordAgian = (EditText) findViewById(R.id.reg_affirm_password);
		phoneNumber = (EditText) findViewById(R.id.reg_phonenumber);
		sexManButton = (RadioButton) findViewById(R.id.sexman);
		sexWomanButton = (RadioButton) findViewById(R.id.sexfemale);
		headImage = (ImageView) findViewById(R.id.headimage);
		registButton = (Button) findViewById(R.id.regist);
		inflater = LayoutInflater.from(this);
		mailbox=(EditText)findViewById(R.id.mailbox);
	}

	@Override
	void setListen() {
		// The dialog and grid are rebuilt on every tap, and the item listener is attached here
		// each time.
		headImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				headDialog = new Dialog(
						Registe.this, R.style.dialog);
				headDialog.setCanceledOnTouchOutside(true);
				headDialog.setContentView(R.layout.headdialog);
				headgridview = (GridView) headDialog
						.findViewById(R.id.headgridview);
				headgridview.setAdapter(new HeadImageAdapter(Registe.this));
				headgridview.setOnItemClickListener(Registe.this);
				headDialog.show();
			}
		});
		// At setup the grid has not been built yet, so this branch only runs if setListen is
		// called again after a dialog was opened.
		if (headgridview != null) {
			headgridview.setOnItemClickListener(this);
		}

		registButton.setOnClickListener(this);
	}

	@Override
	void setTitle() {
		parentActivityName = ActivityManageHelp.getInstance()
				.getParentActivity("Registe");
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity(
							parentActivityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title_name.setText("注册");
		title_right.setVisibility(View.GONE);
	}

	@Override
	void initData() {

	}

	private void requestRegiste() {
		showProgress();
		// Parameter order is name, phone, MD5 of the password, sex, avatar index, mailbox; only
		// the mailbox is sent untrimmed because it is read straight from its field.
		String[] params = new String[] { regUserName, regPhoneNumber,
				Utilities.MD5(regPassWord), userSex.trim(),
				imagePosition + "",mailbox.getText().toString()};
		RequestDispatch.getInstance().request(15, params, this, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the drawable of the tapped cell into the form's avatar, so the preview matches
		// the index sent. headDialog is non-null here because the grid only exists inside it.
		ImageView headimageView = (ImageView) view
				.findViewById(R.id.headiamgeview);
		headImage.setImageDrawable(headimageView.getDrawable());
		imagePosition = position;

		headDialog.dismiss();
	}

	public boolean isRequest() {
		// Checks run in a fixed order and only the first failure is shown. For example, password
		// "abc" with confirmation "abd" passes the empty checks, gets the mismatch toast and
		// returns false. The method returns true only when every check passes.
		boolean flag = false;
		if (regPhoneNumber.equals(null) || regPhoneNumber.equals("")) {
			UItools.showToastAlert(this, "请输入您的的电话号码", Toast.LENGTH_SHORT);
		} else if (regUserName.equals(null) || regUserName.equals("")) {
			UItools.showToastAlert(this, "请输入您的昵称", Toast.LENGTH_SHORT);
		} else if (regPassWord.equals(null) || regPassWord.equals("")) {
			UItools.showToastAlert(this, "请输入您的密码", Toast.LENGTH_SHORT);
		} else if (regPassWordAgian.equals(null) || regPassWordAgian.equals("")) {
			UItools.showToastAlert(this, "请在次输入您的密码", Toast.LENGTH_SHORT);
		} else if (!regPassWord.equals(regPassWordAgian)) {
			UItools.showToastAlert(this, "两次密码输入的不一致", Toast.LENGTH_SHORT);
		} else if (userSex.equals(null) || userSex.equals("")) {
			UItools.showToastAlert(this, "请选择您的性别", Toast.LENGTH_SHORT);
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist:
			if (sexManButton.isChecked()) {
				userSex = "男";
			} else if (sexWomanButton.isChecked()) {
				userSex = "女";
			}
			// Values are trimmed before validation, so whitespace-only input counts as empty and "
			// abc" matches "abc".
			regUserName = userName.getText().toString().trim();
			regPhoneNumber = phoneNumber.getText().toString().trim();
			regPassWord = passWord.getText().toString().trim();
			regPassWordAgian = passWordAgian.getText().toString().trim();
			if (isRequest()) {
				requestRegiste();
			}
			break;
		}
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		// Every failure is forwarded with code 1024, whatever requestType was.
		requestFail(1024, extraInfos);
	}

	public void showResult() {
		// Code "0" is success, "1" means the name exists, "2" means the phone is registered and
		// "3" means the submit failed; any other code shows nothing.
		if (result.equals("0")) {
			UItools.showToastAlert(this, "注册成功", Toast.LENGTH_SHORT);
			if (user != null) {
				Common.saveUesr(this, user, false);
				Common.savePsw(this, true);
				// Reads the password field as it is now, untrimmed, not the trimmed value that was
				// hashed and sent.
				Common.saveOriginalPsw(this, passWord.getText().toString());
				try {
					setCurrentActivity("Login");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				UItools.showToastAlert(this, "保存失败", Toast.LENGTH_SHORT);
			}

		} else if (result.equals("1")) {
			UItools.showToastAlert(this, "用户名已经存在", Toast.LENGTH_SHORT);
		} else if (result.equals("2")) {
			UItools.showToastAlert(this, "该手机号已被注册", Toast.LENGTH_SHORT);
		} else if (result.equals("3")) {
			UItools.showToastAlert(this, "提交失败", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 15:
			if(extraInfos!=null){
				ArrayList<Object> temp=(ArrayList<Object>)extraInfos;
				// Scans the response list by type, so if several Strings or Users are present, the
				// last of each wins. A null payload leaves the previous result and user unchanged.
				for (Object object : temp) {
					if(object instanceof String){
						result=(String)object;
					}else if(object instanceof User){
						user=(User)object;
					}
				}
			}
			notifyUI(15);
			break;
		}
	}
}
