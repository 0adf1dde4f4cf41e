/*
 * A login screen that also hosts a forgot-password dialog. Login sends the trimmed username and
 * the MD5 of the password as request 16. success gathers a result code, a User and private-letter
 * counts from the mixed reply, and showResult acts on that code. Resetting a password takes two
 * steps: request 21 checks the username and email, and if showCheckResult sees code 0 it sends
 * request 22 with the MD5 of the new password. The remember-password checkbox is written to Common
 * on every change and read back in initData.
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

public class Login extends BaseActivity implements RequestCallBack{
	private EditText userNameText;
	private EditText passWordText;
	private CheckBox check_Save_Pas;
	private Button registe;
	private Button login;
	private String userName;
	private String passWord;
	/**
	 * This default is not reset between attempts. A reply with no String leaves the previous code,
	 * which starts as "3" and shows the generic error.
	 */
	private String result = "3";// 返回结果
	private User user;
	private TextView savePasTitle;
	private LetterItem mLetterItem;//私信数量封装类
	private TextView forgetPassword;//忘记密码
	private Dialog dialog;
	private View forgetPasswordView;
	/**
	 * These fields hold the dialog input between the two reset steps, because step two is sent
	 * later from showCheckResult.
	 */
	private String retrievePassword;
	private String checkEmail = "1";
	private String email;
	private String user_Name;
	private String newPassword;
	@Override
	void initData() {
		// When saving is on, the saved mobile number and plain password are filled in and the box
		// is ticked.
		if(Common.isSavePsw(this)){
			userNameText.setText(Common.getUser(this).getMobile());
			passWordText.setText(Common.getOriginalPsw(this));
			check_Save_Pas.setChecked(true);
		}else{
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
		forgetPassword = (TextView)findViewById(R.id.forgetPassword);
	}

	@Override
	void setListen() {
		//注册按钮
		registe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity("Registe");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		 //点击图标，更改是否保存密码的按钮状态	
		savePasTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the checkbox from its label also fires the change listener below, which
				// saves the choice.
				if(check_Save_Pas.isChecked()){
					check_Save_Pas.setChecked(false);
				}else{
					check_Save_Pas.setChecked(true);
				}
				
			}
		});
		//登录按钮
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so " abc " is sent as "abc".
				userName = userNameText.getText().toString().trim();
				passWord = passWordText.getText().toString().trim();
				// 用户名和密码是否为空
				if(isRequest()){
				requestLogin();// 向服务器发送网络请求
				}
				
			}
		});
		// 监听，是否保存密码
		check_Save_Pas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The choice is saved right away, even if no login follows.
					Common.savePsw(Login.this, true);
				} else {
					Common.savePsw(Login.this, false);
				}

			}
		});
		//监听忘记密码
		forgetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click, and the field keeps the latest one so
				// showRetrieveResult can close it.
				dialog = new Dialog(Login.this,R.style.dialog);//通过系统创造Dialog对象,并指定主题
				forgetPasswordView = LayoutInflater.from(Login.this).inflate(R.layout.forget_password, null);//通过填充器填充布局
				final EditText user_name = (EditText) forgetPasswordView.findViewById(R.id.use_name);//用户名
				final EditText mailbox = (EditText) forgetPasswordView.findViewById(R.id.mailbox);//邮箱
				final EditText password = (EditText) forgetPasswordView.findViewById(R.id.password);//新密码
				final EditText password_com = (EditText) forgetPasswordView.findViewById(R.id.password_com);//确认新密码
				Button Button01 = (Button) forgetPasswordView.findViewById(R.id.Button01);//确定
				Button Button02 = (Button) forgetPasswordView.findViewById(R.id.Button02);//取消
				Button01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Proceeds only if all four fields are filled and both passwords match.
						if(checkForgetPassword(user_name,mailbox,password,password_com)){
							user_Name = user_name.getText().toString();
							email = mailbox.getText().toString();
							newPassword = password.getText().toString();
							// Step one sends only the username and email. The new password waits
							// in newPassword.
							checkPasswordFromEmail(user_name.getText().toString(),mailbox.getText().toString());//得到结果
						}
					}
				});
				Button02.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							dialog.dismiss();
					}
				});
				dialog.setContentView(forgetPasswordView);//将自定义的布局文件设置给Dialog
				dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
				dialog.show();
			}
		});
	}
	//用邮箱检测用户密码
	private void checkPasswordFromEmail(String user_name ,String mailbox) {
		showProgress();
		String[] params = new String[] { user_name,mailbox};
		RequestDispatch.getInstance().request(21, params, this,false);
		
	}
	//重新设置密码
	private void requestRetrieve(String user_name,String mailbox,String password) {
		showProgress();
		// The new password is sent as its MD5, never as plain text.
		String[] params = new String[] { user_name,mailbox,Utilities.MD5(password)};
		RequestDispatch.getInstance().request(22, params, this,false);
	}
	/**
	 * 检测忘记密码输入是否正常
	 */
	private boolean checkForgetPassword(EditText user_name,EditText mailbox,EditText password,EditText password_com) {
		boolean checkForgetPassword = false;
		// Checks run in order and only the first failure shows a toast. For example, an empty
		// email with mismatched passwords reports only the email.
		if(user_name.getText().toString() == null || "".equals(user_name.getText().toString())){
			UItools.showToastAlert(Login.this, "请输入用户名", Toast.LENGTH_SHORT);
		}else if(mailbox.getText().toString() == null || "".equals(mailbox.getText().toString())){
			UItools.showToastAlert(Login.this, "请输入邮箱", Toast.LENGTH_SHORT);
		}else if(password.getText().toString() == null || "".equals(password.getText().toString())){
			UItools.showToastAlert(Login.this, "请输入密码", Toast.LENGTH_SHORT);
		}else if(password_com.getText().toString() == null || "".equals(password_com.getText().toString())){
			UItools.showToastAlert(Login.this, "请输入确认密码", Toast.LENGTH_SHORT);
		}else if(!password.getText().toString().equals(password_com.getText().toString())){
			UItools.showToastAlert(Login.this, "两次密码输入不一致请重新输入", Toast.LENGTH_SHORT);
		}else{
			checkForgetPassword = true;
		}
		return checkForgetPassword;
	}
	@Override
	void setTitle() {
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// On this screen the left title button exits the app instead of going back.
					exitApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		title_name.setText("登录");
		title_right.setVisibility(View.GONE);
	}

	/**
	 * 向服务器发送网络请求，登录
	 */
	private void requestLogin() {
		showProgress();
		String[] params = new String[] { userName,Utilities.MD5(passWord)};
		RequestDispatch.getInstance().request(16, params, this,false);
	}
	
	/**
	 * 判断用户名和密码是否为空
	 */
	private boolean isRequest() {
		boolean isRequest = false;
		// Both fields must be non-empty, and the username is checked first.
		if ((!"".equals(userName)) && (!userName.equals(null))) {
			if (!"".equals(passWord) && !passWord.equals(null)) {
				isRequest = true;
			} else {
				UItools.showToastAlert(this, "请输入您的密码", Toast.LENGTH_SHORT);
			}
		} else {
			UItools.showToastAlert(this, "请输入您的账号", Toast.LENGTH_SHORT);
		}
		return isRequest;
	}
	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch(requestType){
		case 16:
			if (extraInfos != null) {
				// The reply is a mixed list handled by element type. A later String would
				// overwrite an earlier one.
				ArrayList<Object> records = (ArrayList<Object>) extraInfos;

				for (Object e : records) {
					if (e instanceof String) {
						result = (String) e;
					} else if (e instanceof User) {
						user = (User) e;
					}else if(e instanceof LetterItem){
						mLetterItem = (LetterItem) e;
						// Non-numeric counts are skipped, and DataStore keeps its previous values.
						try{
							DataStore.getInstance().setLetterCount(Integer.parseInt(mLetterItem.getLetterCount()));
							DataStore.getInstance().setMaxLetterCount(Integer.parseInt(mLetterItem.getMaxLetterCount()));
						}catch(NumberFormatException e1){
						
						}
					}
				}
			}
			// Notifies even when the reply is null.
			notifyUI(16);
			break;
		case 21:
			if(extraInfos != null){
				// The reply's text is used as the code, and a null reply keeps the previous one,
				// which starts as "1".
				checkEmail = extraInfos.toString();
			}
				notifyUI(21);
			break;
		case 22:
			if(extraInfos != null){
				retrievePassword = extraInfos.toString();
			}
			notifyUI(22);

			break;
		default:
			break;
		}
		
	}
	
	public void showResult(){
		// "0" means success, "1" wrong password, "2" unknown user and "3" an exception. Any other
		// code shows nothing.
		if (result.equals("0")) {
			UItools.showToastAlert(this, "登录成功", Toast.LENGTH_SHORT);
			// A "0" with no User unticks save-password and reports that saving failed.
			if(user != null){//保存用户
				Common.saveUesr(this, user, true);
				// The plain password is kept only when the box is ticked. Otherwise an empty
				// string is stored.
				Common.saveOriginalPsw(Login.this,check_Save_Pas.isChecked() ? passWordText.getText().toString() : "");
				try {
					setCurrentActivity("Newest");
					BottomBarActivity.getInstance().Login();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				check_Save_Pas.setChecked(false);
				UItools.showToastAlert(this, "保存失败", Toast.LENGTH_SHORT);
			}
		}else if(result.equals("1")){	
			check_Save_Pas.setChecked(false);
			UItools.showToastAlert(this, "密码错误", Toast.LENGTH_SHORT);
		}else if(result.equals("2")){
			check_Save_Pas.setChecked(false);
			UItools.showToastAlert(this, "用户不存在", Toast.LENGTH_SHORT);
		}else if(result.equals("3")){
			check_Save_Pas.setChecked(false);
			UItools.showToastAlert(this, "异常", Toast.LENGTH_SHORT);
		}
	}
	public void showCheckResult() {
		// Code 0 starts step two with the values stored when the dialog was confirmed.
		if("0".equals(checkEmail)){
			requestRetrieve(user_Name,email,newPassword);
		}else if("1".equals(checkEmail)){
			UItools.showToastAlert(Login.this, "邮箱不正确", Toast.LENGTH_SHORT);
		}else if("2".equals(checkEmail)){
			UItools.showToastAlert(Login.this, "用户名不存在", Toast.LENGTH_SHORT);
		}else{
			UItools.showToastAlert(Login.this, "未知的错误", Toast.LENGTH_SHORT);
		}
		
	}
	public void showRetrieveResult() {
		if("0".equals(retrievePassword)){
			UItools.showToastAlert(Login.this, "修改成功", Toast.LENGTH_SHORT);
			// The dialog closes only on success. After a failure it stays open so the input can be
			// corrected.
			if(dialog!= null ){
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}else{
			UItools.showToastAlert(Login.this, "修改失败", Toast.LENGTH_SHORT);
		}
	}
	

}
