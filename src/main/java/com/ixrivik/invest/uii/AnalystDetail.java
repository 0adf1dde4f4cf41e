/*
 * Shows the profile of the analyst currently held in DataStore, fills its text views and loads the
 * portrait on a background task. initWindow has to find the views before initData writes into
 * them. The contact button needs a login; when the user is logged in it records this page as the
 * consult page's origin, stores the analyst's id and switches to "Consult". The title's back
 * button returns to the parent that ActivityManageHelp gives for this page.
 */
package com.ixrivik.invest.uii;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.GetImage;
import com.ixrivik.invest.uii.util.UItools;

import java.net.URL;

/**
 * 分析师详细页面
 */

public class AnalystDetail extends BaseActivity implements RequestCallBack {

	private String name; // 姓名
	private String sex; // 性别
	private String age; // 年龄
	private String experience; // 工作经验
	private String introduce; // 简介

	private ImageView portrait; // 分析师头像
	private TextView synopsis; // 分析师人物信息简介
	private TextView detail; // 分析师信息详细简介的UI设置
	private Button relation; // 联系分析师按钮
	/**
	 * Set in initData and read by the contact button's handler, so initData must run before that
	 * button can be used.
	 */
	private Analyst analyst;
	private String education; // 教育程度

	/**
	 * 初始化分析师详细页面的界面
	 */
	@Override
	void initWindow() {
		setContentView(R.layout.analystdetail);
		portrait = (ImageView) findViewById(R.id.analyst_portrait);
		synopsis = (TextView) findViewById(R.id.synopsis);// 姓名性别的UI设置
		detail = (TextView) findViewById(R.id.detail);
		relation = (Button) findViewById(R.id.relation);

	}

	/**
	 * 联系分析师按钮单击时切换到咨询页面，未登录时提示登录。
	 */
	@Override
	void setListen() {
		relation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty string from checkLogin means no one is logged in, so the login dialog
				// is shown instead of opening the consult page.
				if (Common.checkLogin(AnalystDetail.this).equals("")) {
					UItools.showActionDialog(AnalystDetail.this);
				} else {
					// This origin lets getParentActivity("Consult") send the consult page's back
					// button to "AnalystDetail".
					DataStore.getInstance().setConsultParent(Consult.CONSULT_PARENT_ANALYST_DETAIL);
					DataStore.getInstance().setAnalystID(analyst.getUseID());
					try {
						setCurrentActivity(
								"Consult");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * 顶部设置 返回按钮 返回到父页面
	 */
	@Override
	void setTitle() {
		// Resolves through the relation map, so the value is "AnalystList".
		parentActivityName = ActivityManageHelp.getInstance()
				.getParentActivity("AnalystDetail");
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
		title_name.setText("分析师信息");
		title_right.setVisibility(View.GONE);

	}

	/**
	 * This page sends no requests, so both callbacks are empty.
	 */
	@Override
	public void fail(int requestType, Object extraInfos) {

	}

	@Override
	public void success(int requestType, Object extraInfos) {

	}

	/**
	 * 初始化分析师信息
	 */
	@Override
	void initData() {
		analyst = DataStore.getInstance().getCurrentAnalyst();

		// 获取分析师个人信息
		name = analyst.getName();
		sex = analyst.getUse_sex();
		age = analyst.getAge();
		education = analyst.getEducation();
		experience = analyst.getWork_EXPERIENCE();
		introduce = analyst.getIntroduce();

		synopsis.setText("姓名：" + name + "\n" + "性别：" + sex);
		// The introduction is treated as HTML, so its tags become formatting instead of showing as
		// text.
		detail.setText(Html.fromHtml(introduce));

		// The image address is stored in the view's tag, and AsyncLoader reads it from there on
		// its background thread.
		portrait.setTag("http://media.example/images/" + analyst
				.getImg_url());
		new AsyncLoader().execute(portrait);
		portrait.setDrawingCacheEnabled(true);
	}

	class AsyncLoader extends AsyncTask<ImageView, Void, Bitmap> {
		/**
		 * Set on the background thread and read in onPostExecute, which runs on the main thread
		 * after doInBackground ends.
		 */
		private ImageView gView;

		@Override
		protected Bitmap doInBackground(ImageView... v) {
			Bitmap bmp = null;
			ImageView view = v[0];
			// With no tag, bmp stays null and onPostExecute leaves the image unchanged.
			if (view.getTag() != null) {
				try {
					URL url = new URL(view.getTag().toString());
					GetImage image = new GetImage();
					bmp = image.getImage(url);

				} catch (Exception e) {
					Log.v("img", e.getMessage());
					// On a load error null is returned, so the placeholder image stays.
					return null;
				}
			}
			gView = view;

			return bmp;

		}

		@Override
		protected void onPostExecute(Bitmap bm) {
			if (bm != null) {
				gView.setImageBitmap(bm);

				gView = null;
			}
		}
	}

}
